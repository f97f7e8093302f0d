/*
 * ViewPager with a swipeEnabled flag, true by default, that gates both of its touch entry points.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be turned off; pages then change only by code.
 */
public class SwipeControllableViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public SwipeControllableViewPager(Context context) {
        super(context);
    }

    public SwipeControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, returning false lets child views keep the touches. The && also
        // skips the super call, so the pager's drag tracking never sees the events.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, touches that reach the pager itself are not consumed.
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
