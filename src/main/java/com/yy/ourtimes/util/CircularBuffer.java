/*
 * Fixed-capacity ring buffer over a CopyOnWriteArrayList, where head marks the oldest slot, tail
 * the next slot to write and size the count held. Positions given to get, set and toIndex count
 * from head. The index arithmetic is synchronized on the buffer, but the slot read or write that
 * follows runs outside that lock.
 */
package com.yy.ourtimes.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CircularBuffer<T> {
    private CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<T>();
    int capacity;
    int head;
    int tail;
    int size;

    /**
     * The storage length comes from list or from initialCapacity. It must be at least
     * initialCapacity, since reset nulls every slot and every index is taken modulo capacity.
     */
    public CircularBuffer(List<T> list, int initialCapacity) {
        if (list != null) {
            items.addAll(list);
        } else {
            int k = 0;
            while (k < initialCapacity) {
                items.add(null);
                k++;
                continue;
            }
        }
        reset(initialCapacity);
    }


    public T get(int position) {
        T item = null;
        int j = toIndex(position);
        if (j == -1) {
            return item;
        }
        return items.get(j);
    }

    public T set(int position, T value) {
        Object previous = null;
        int j = toIndex(position);
        if (j == -1) {
            return (T) previous;
        }
        return items.set(j, value);
    }

    // Maps a position relative to the head to a storage index, or -1 when beyond the current size
    public synchronized int toIndex(int position) {
        // Example: with capacity 4, head 3 and size 3, position 2 gives (3 + 2) % 4 = 1.
        return position < size ? (head + position) % capacity : -1;
    }

    /**
     * add never overwrites: when the buffer is full it returns false and leaves the contents
     * unchanged.
     */
    public boolean add(T value) {
        if (isFull()) {
            return false;
        }
        this.items.set(advanceTail(), value);
        return true;
    }


    private synchronized int advanceTail() {
        int i = tail;
        tail = (1 + tail) % capacity;
        // When the buffer is already full, head moves along with tail and the oldest slot is
        // reused. Example: capacity 3, size 3, head 0 and tail 0 returns slot 0 and leaves head 1,
        // tail 1 and size 3.
        if (!isFull())
            size = (1 + size);
        else
            head = (1 + head) % capacity;
        return i;
    }

    private synchronized int advanceHead() {
        int i = head;
        head = (1 + head) % capacity;
        size = -1 + size;
        return i;
    }

    /**
     * Advances tail and returns whatever sits in the slot it passes, without writing to that slot.
     */
    public T takeTail() {
        return items.get(advanceTail());
    }

    public void addEvicting(T value) {
        if (isFull())
            remove();
        add(value);
    }

    public T peek() {
        if (isEmpty()) {
            return null;
        }
        return get(0);
    }

    public T remove() {
        if (isEmpty()) {
            return null;
        }
        return items.set(advanceHead(), null);
    }

    public T poll() {
        T item = null;
        if (isEmpty()) {
            return item;
        }
        // Unlike remove, poll leaves the item in its slot after head moves past it.
        return items.get(advanceHead());
    }

    public synchronized int getRemaining() {
        return capacity - size;
    }

    public synchronized int getSize() {
        return size;
    }

    public synchronized boolean isFull() {
        if (size == capacity) {
            return true;
        }
        return false;
    }

    public synchronized int getCapacity() {
        return capacity;
    }

    public synchronized boolean isEmpty() {
        if (size == 0) {
            return true;
        }
        return false;
    }

    public synchronized int getHead() {
        return head;
    }


    public synchronized void clear() {
        reset(capacity);
    }

    public synchronized void reset(int newCapacity) {
        capacity = newCapacity;
        size = 0;
        tail = 0;
        head = 0;
        int i = 0;
        while (i < this.items.size()) {
            items.set(i, null);
            i++;
        }
    }

    public List<T> toList() {
        ArrayList<T> list = new ArrayList();
        int i = 0;
        while (i < size) {
            list.add(get(i));
            i++;
        }
        return list;
    }
}
