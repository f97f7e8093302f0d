/*
 * Linear list manager whose smoothScrollToPosition estimates the scroll distance from the first
 * attached child. It hands that distance and the stored Context to a FeedSmoothScroller that
 * targets the requested position. When no child is attached, the inherited smooth scroll runs
 * instead.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FeedLinearLayoutManager extends LinearLayoutManager {
    private final float speed = 200f;// 滚动速度
    private Context context;

    public FeedLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public FeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // With no child attached, getChildAt(0) is null, so the default smooth scroll is used.
        View firstItem = getChildAt(0);
        if (firstItem == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        int itemHeight = firstItem.getHeight();
        int currentPosition = recyclerView.getChildLayoutPosition(firstItem);
        // Distance is the position gap times the first child's height; for example, first position
        // 0, target 5 and height 400 px give 2000 px.
        int firstPositionDiff = currentPosition - position;
        // Scrolling to the position that is already first would otherwise pass a zero distance, so
        // one item height is used.
        if (firstPositionDiff == 0) {
            firstPositionDiff = firstPositionDiff + 1;
        }

        float currentDistance = Math.abs(firstPositionDiff * itemHeight);

        LinearSmoothScroller recyclerScroller = new FeedSmoothScroller(this, context, currentDistance);
        recyclerScroller.setTargetPosition(position);
        startSmoothScroll(recyclerScroller);
    }
}
