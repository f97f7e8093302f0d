/*
 * Smooth scroller that finishes a scroll in roughly a fixed time, because its per-pixel speed is
 * scaled to the distance it was given.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class DiscoverScroller extends LinearSmoothScroller {
    final float distance;
    final DiscoverGridLayoutManager layoutManager;

    DiscoverScroller(DiscoverGridLayoutManager gridLayoutManager, Context context, float distance) {
        super(context);
        this.layoutManager = gridLayoutManager;
        this.distance = distance;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: for a 2100 px distance this is 200 / 2100 ≈ 0.095 ms, so
        // scrolling those 2100 px takes about 200 ms however far the target is.
        return 200f / distance;
    }

}
