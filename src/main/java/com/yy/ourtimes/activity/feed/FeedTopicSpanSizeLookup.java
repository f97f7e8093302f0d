package com.yy.ourtimes.activity.feed;

import android.support.v7.widget.GridLayoutManager;

class FeedTopicSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FeedTopicActivity activity;

    FeedTopicSpanSizeLookup(FeedTopicActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * All other items take one span, two per row. Position 0 is never looked up in the adapter.
     */
    @Override
    public int getSpanSize(int position) {
        // the first item and items of recycler type 10086 occupy 2 span width
        return position == 0
            || activity.adapter.getItemAt(position).getRecyclerType()
            == 10086 ? 2 : 1;
    }
}
