/*
 * Grid span lookup that returns a span size of 2 for every position, whatever the item.
 */
package com.yy.ourtimes.activity.feed;

import android.support.v7.widget.GridLayoutManager;

class FeedMainSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final FeedMainFragment fragment;

    FeedMainSpanSizeLookup(FeedMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return 2;
    }
}
