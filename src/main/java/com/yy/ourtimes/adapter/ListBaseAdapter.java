/*
 * Keeps a list of items for an AdapterView and notifies observers after each change; the position
 * doubles as the item id.
 */
package com.yy.ourtimes.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        // Out-of-range positions, including negative ones, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public void setData(List<T> result) {
        // A non-empty list is copied, so later changes to the caller's list do not reach the
        // adapter; null or empty input clears the current items.
        if(result != null && !result.isEmpty()) {
            items = new ArrayList<>(result);
        } else {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> result) {
        if(result != null && !result.isEmpty()) {
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        if(item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getData(){
        return items;
    }
}
