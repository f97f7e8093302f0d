/*
 * Grid manager that overrides smooth scrolling the same way as the discover grid. It multiplies
 * the first attached child's height by the gap between that child's position and the target. It
 * then starts a TopicSmoothScroller with that distance and the Context the constructors saved, or
 * falls back to the default behavior without an attached child.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class TopicGridLayoutManager extends GridLayoutManager {
    private final float speed = 200f;// 滚动速度
    /**
     * Only read when building the scroller; each constructor sets it through setContext.
     */
    private Context context;

    public TopicGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setContext(context);
    }

    public TopicGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setContext(context);
    }

    public TopicGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Needs at least one attached child. getChildAt(0) is null on an empty list, so the
        // default scroller is used instead.
        View firstItem = getChildAt(0);
        if (firstItem == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        int itemHeight = firstItem.getHeight();
        int currentPosition = recyclerView.getChildLayoutPosition(firstItem);
        // Math.abs below drops the sign, so scrolling up or down gives the same distance: a gap of
        // 4 or -4 with 250 px rows both yield 1000 px.
        int firstPositionDiff = currentPosition - position;
        // Forces a non-zero distance of one row height when the target is already the first
        // attached child.
        if (firstPositionDiff == 0) {
            firstPositionDiff = firstPositionDiff + 1;
        }
        float currentDistance = Math.abs(firstPositionDiff * itemHeight);
        LinearSmoothScroller recyclerScroller = new TopicSmoothScroller(this, context, currentDistance);
        recyclerScroller.setTargetPosition(position);
        startSmoothScroll(recyclerScroller);
    }
}
