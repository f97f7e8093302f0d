package com.yy.ourtimes.adapter.feed;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span rules for the two-column feed grid.
 * Assumes a grid of two spans, so a span size of 2 is a full-width row.
 */
class FeedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FeedGridAdapter adapter;
    final boolean topicSpan;

    final FeedMainRecycAdapter owner;

    FeedSpanSizeLookup(FeedGridAdapter adapter, boolean topicSpan) {
        this.adapter = adapter;
        this.topicSpan = topicSpan;
        this.owner = null;
    }

    FeedSpanSizeLookup(FeedMainRecycAdapter owner) {
        this.adapter = null;
        this.topicSpan = false;
        this.owner = owner;
    }

    // banner、流程栏以及单个topic占满一行
    @Override
    public int getSpanSize(int position) {
        if (owner != null) {
            // Items of recycler type 40 take one column unless in single item mode; all others span both.
            if(owner.singleItemMode){
                return 2;
            }else {
                return (owner.getItemAt(position).getRecyclerType() == 40) ? 1 : 2;
            }
        }
        // Banner (50), program row (32) and, only when topicSpan, topic (40) take both spans.
        // Every other row takes one.
        return adapter.getItemAt(position).getRecyclerType() == 50
                || adapter.getItemAt(position).getRecyclerType() == 32
                || (topicSpan && adapter.getItemAt(position).getRecyclerType() == 40)
                ? 2 : 1;
    }
}
