package com.yy.ourtimes.adapter.feed;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span rules for the two-column feed grid.
 */
class FeedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FeedGridAdapter adapter;
    final boolean topicSpan;

    FeedSpanSizeLookup(FeedGridAdapter adapter, boolean topicSpan) {
        this.adapter = adapter;
        this.topicSpan = topicSpan;
    }

    // banner、流程栏以及单个topic占满一行
    @Override
    public int getSpanSize(int position) {
        // Banner (50), program row (32) and, only when topicSpan, topic (40) take both spans.
        // Every other row takes one.
        return adapter.getItemAt(position).getRecyclerType() == 50
                || adapter.getItemAt(position).getRecyclerType() == 32
                || (topicSpan && adapter.getItemAt(position).getRecyclerType() == 40)
                ? 2 : 1;
    }
}
