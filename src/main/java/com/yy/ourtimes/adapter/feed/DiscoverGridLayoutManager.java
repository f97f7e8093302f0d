/*
 * Replaces the grid's default smooth scroll with one whose speed depends on how far the target
 * lies from the first attached child. That distance is estimated as the position gap times the
 * child's height. The constructors only store the Context, which smoothScrollToPosition hands to a
 * DiscoverScroller along with the distance.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DiscoverGridLayoutManager extends GridLayoutManager {
	private final float speed = 200f;// 滚动速度
    /**
     * Kept because the scroller constructor needs a Context; every constructor sets it through
     * setContext.
     */
    private Context context;

    public DiscoverGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setContext(context);
	}

    public DiscoverGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setContext(context);
	}

    public DiscoverGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Needs at least one attached child. On an empty list, getChildAt(0) returns null and the
        // default smooth scroll is used instead.
        View firstItem = getChildAt(0);
        if (firstItem == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        int itemHeight = firstItem.getHeight();
        int currentPosition = recyclerView.getChildLayoutPosition(firstItem);
        // Example: first attached child at position 10, target 3 and child height 300 px give a
        // gap of 7 and a distance of 2100 px.
        int firstPositionDiff = currentPosition - position;
        // A zero gap would give a zero distance, and DiscoverScroller divides by it, so one item
        // height is used instead.
        if (firstPositionDiff == 0) {
            firstPositionDiff = firstPositionDiff + 1;
        }

        float currentDistance = Math.abs(firstPositionDiff * itemHeight);

        LinearSmoothScroller recyclerScroller = new DiscoverScroller(this, context, currentDistance);
        recyclerScroller.setTargetPosition(position);
        startSmoothScroll(recyclerScroller);
    }
}
