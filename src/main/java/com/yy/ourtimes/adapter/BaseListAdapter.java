/*
 * Generic RecyclerView adapter that keeps its rows in an ArrayList and turns each change into the
 * matching notify call. Binding attaches fresh click and long-click handlers that capture the item
 * shown in that row, so the registered listeners receive the item itself rather than a position.
 * Subclasses supply the holders, which must extend the inner BaseViewHolder because the framework
 * bind call casts to it.
 */
package com.yy.ourtimes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

abstract public class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;

    public OnItemClickListener<T> itemClickListener;

    protected OnItemLongClickListener<T> itemLongClickListener;

    public BaseListAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Every holder this adapter's subclasses create is a BaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        onBindViewHolder((BaseViewHolder) holder, i);
    }

    /**
     * A new handler is built on every bind so it carries the item now in this recycled row; a
     * listener registered after rows are bound reaches them only when they are bound again.
     */
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        T item = getItemAt(i);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new BaseItemClickListener(this, holder, item));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new BaseItemLongClickListener(this, holder, item));
        }
    }

    /**
     * Null or empty input clears the existing list in place; otherwise the list is replaced by a
     * copy, so later changes to the caller's list do not reach the adapter.
     */
    public void setItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as the List version; rows follow the set's iteration order.
     */
    public void setItems(Set<T> items) {
        if (items == null || items.isEmpty()) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when items before it are added or removed.
        return position;
    }

    /**
     * Returns the backing list itself; changing it directly skips every notify call.
     */
    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void insertItems(List<T> items, int position) {
        if (items != null && !items.isEmpty()) {
            // position must lie in 0..size, or addAll throws IndexOutOfBoundsException.
            this.items.addAll(position, items);
            notifyDataSetChanged();
        } else {
            // Nothing to insert; the existing items stay as they are.
        }
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            // After the add, the new item sits at count minus one: with 3 items it lands at index
            // 3 and the count becomes 4.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void insertItem(T item, int position) {
        if (item != null) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void removeItem(T item) {
        if (item != null) {
            // The index is read before removal because remove(Object) only reports success; only
            // the first equal item is removed.
            int position = items.indexOf(item);
            if (items.remove(item)) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeItemAt(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public T getItemAt(int position) {
        // Returns null for any position outside the list.
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    abstract public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract public void bindItem(Object item);

        abstract public void unbindItem(T item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T item);
    }

}
