/*
 * Recycler item holding optional text, with the fixed view type EMPTY_TYPE; the no-argument
 * constructor leaves the text null.
 */
package com.yy.ourtimes.entity.feed;

import com.yy.ourtimes.entity.RecyclerItem;

public class EmptyItem implements RecyclerItem {
    public static final int EMPTY_TYPE = 10086;

    private String text;

    public EmptyItem(String text) {
        this.text = text;
    }

    public EmptyItem() {
    }

    public String getText() {
        return text;
    }

    @Override
    public int getRecyclerType() {
        return EMPTY_TYPE;
    }
}
