package com.yy.ourtimes.adapter.feed;

import android.support.v7.widget.GridLayoutManager;

/**
 * Assumes a grid of two spans, so a span size of 2 is a full-width row.
 */
class FeedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final FeedMainRecycAdapter owner;

    FeedSpanSizeLookup(FeedMainRecycAdapter owner) {
        this.owner = owner;
    }

    // Items of recycler type 40 take one column unless in single item mode; all others span both.
    @Override
    public int getSpanSize(int position) {
        if(owner.singleItemMode){
            return 2;
        }else {
            return (owner.getItemAt(position).getRecyclerType() == 40) ? 1 : 2;
        }
    }
}
