/*
 * Groups LiveItem entries into one recycler row of type TYPE_LIST, together with a column image, a
 * column title and a topic title, and passes its list calls straight to the wrapped list.
 */
package com.yy.ourtimes.entity.feed;

import com.yy.ourtimes.entity.RecyclerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveColumn implements RecyclerItem {
    public static final int TYPE_LIST = 32;

    public String columnHeadImg;
    public String columnTitle;

    public String topicTitle;

    private List<LiveItem> list = new ArrayList<LiveItem>();

    /**
     * Keeps the caller's list itself, not a copy, so changes on either side are shared; a null
     * list makes the size, get, remove, isEmpty and iterator calls throw.
     */
    public LiveColumn(List<LiveItem> list) {
        this.list = list;
    }

    public List<LiveItem> getList() {
        return list;
    }

    public void setList(List<LiveItem> list) {
        this.list = list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public Iterator<LiveItem> iterator() {
        return list.iterator();
    }

    public LiveItem get(int i) {
        return list.get(i);
    }

    public LiveItem remove(int index) {
        return list.remove(index);
    }

    /**
     * Uses LiveItem.equals, so this removes the first item with the same lid, not only this exact
     * object.
     */
    public boolean remove(LiveItem object) {
        return list.remove(object);
    }

    public int size() {
        return list.size();
    }

    @Override
    public int getRecyclerType() {
        return TYPE_LIST;
    }
}
