/*
 * Wraps a list of Banner objects as a single recycler item, passing emptiness checks, iteration,
 * indexed reads and removals to that list and reporting the fixed TYPE as its recycler type.
 */
package com.yy.ourtimes.entity.banner;

import com.yy.ourtimes.entity.RecyclerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerList implements RecyclerItem {

    public static final int TYPE = 50;
    private List<Banner> list = new ArrayList<>();

    /**
     * Stores the given list itself in place of the default empty one, so remove() also changes the
     * caller's list.
     */
    public BannerList(List<Banner> list) {
        this.list = list;
    }

    public List<Banner> getList() {
        return list;
    }

    public void setList(List<Banner> list) {
        this.list = list;
    }


    public boolean isEmpty() {
        return list.isEmpty();
    }

    public Iterator<Banner> iterator() {
        return list.iterator();
    }

    public Banner get(int index) {
        return list.get(index);
    }

    public Banner remove(int index) {
        return list.remove(index);
    }

    @Override
    public int getRecyclerType() {
        return TYPE;
    }
}
