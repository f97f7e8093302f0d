/*
 * A smooth scroller that takes its direction vector from the feed layout manager and moves at a
 * fixed per-pixel speed derived from dpiScale.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class FeedSmoothScroller extends LinearSmoothScroller {
    final FeedLinearLayoutManager layoutManager;
    final float dpiScale;

    FeedSmoothScroller(FeedLinearLayoutManager layoutManager, Context context, float dpiScale) {
        super(context);
        this.layoutManager = layoutManager;
        this.dpiScale = dpiScale;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Gives milliseconds per pixel as 200 / dpiScale and ignores displayMetrics. For example,
        // dpiScale 400 gives 0.5 ms per pixel, and a larger dpiScale scrolls faster.
        return 200f / dpiScale;
    }
}
