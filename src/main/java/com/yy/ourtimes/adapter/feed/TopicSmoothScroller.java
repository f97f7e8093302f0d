/*
 * Smooth scroller for TopicGridLayoutManager that takes its scroll direction from the manager and
 * uses a fixed speed scaled by speedFactor.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class TopicSmoothScroller extends LinearSmoothScroller {
    final TopicGridLayoutManager manager;
    final float speedFactor;

    TopicSmoothScroller(TopicGridLayoutManager manager, Context context, float speedFactor) {
        super(context);
        this.manager = manager;
        this.speedFactor = speedFactor;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel, ignoring screen density. A speedFactor of 100 gives 2 ms per
        // pixel, so 500px takes about one second; larger factors scroll faster, and 0 yields
        // Infinity rather than an exception.
        return 200 / speedFactor;
    }
}
