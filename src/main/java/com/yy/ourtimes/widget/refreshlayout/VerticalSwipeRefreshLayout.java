/*
 * A SwipeRefreshLayout that stops intercepting a gesture once the finger has moved sideways more
 * than 40 dp from where it went down. This leaves horizontal swipes to child views. An optional
 * callback can also replace the default check of whether the child can still scroll up.
 */
package com.yy.ourtimes.widget.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.androidlib.util.sdk.DimensionUtil;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private int mTouchSlop;

    private float mPrevX;

    private boolean mIgnoreAfter = false;

    private CanChildScrollUpCallback mCanChildScrollUpCallback;

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        // A fixed 40 dp horizontal threshold converted to pixels; it is not the platform touch
        // slop.
        mTouchSlop = DimensionUtil.dipToPx(context, 40f);
    }
    
    public void setCanChildScrollUpCallback(CanChildScrollUpCallback callback) {
        this.mCanChildScrollUpCallback = callback;
    }

    @Override
    public boolean canChildScrollUp() {
        // When set, the callback replaces the default check. Returning false means the child is at
        // its top, so a downward pull starts a refresh.
        if (mCanChildScrollUpCallback != null) {
            return mCanChildScrollUpCallback.canSwipeRefreshChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                // Each new gesture clears the ignore state from the previous one.
                mIgnoreAfter = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIgnoreAfter) {
                    return ret;
                }
                // For example, at 3x density the threshold is 120 px. A move from x=100 to x=230
                // is 130 px, so this and every later move in the gesture return false without
                // reaching the superclass.
                float distance = Math.abs(ev.getX() - mPrevX);
                if (distance > mTouchSlop) {
                    mIgnoreAfter = true;
                    return ret;
                }
                break;
        }
        // Down events and small moves still reach SwipeRefreshLayout, so it can record the start
        // point and track the vertical pull.
        return super.onInterceptTouchEvent(ev);
    }

    public interface CanChildScrollUpCallback {
        boolean canSwipeRefreshChildScrollUp();
    }
}
