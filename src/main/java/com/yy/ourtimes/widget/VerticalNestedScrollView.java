/*
 * A NestedScrollView that gives up a touch gesture once the finger has moved more than 40 dp
 * sideways from where it went down, so children dragged horizontally keep the rest of that
 * gesture. Vertical scrolling is otherwise left to NestedScrollView.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.androidlib.util.sdk.DimensionUtil;

public class VerticalNestedScrollView extends NestedScrollView {

    private float mPrevX;
    private int mTouchSlop;
    private boolean mIgnoreAfter = false;

    public VerticalNestedScrollView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public VerticalNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public VerticalNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        // 40 dp converted to pixels; at a density of 2.0 that is 80 px.
        mTouchSlop = DimensionUtil.dipToPx(context, 40);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                mIgnoreAfter = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIgnoreAfter) {
                    // Distance is measured from the down point, not from the previous move. For
                    // example, a down at x=100 and a move to x=190 gives 90 > 80 px, which stops
                    // interception.
                    float dX = Math.abs(ev.getX() - mPrevX);
                    if (dX > mTouchSlop) {
                        mIgnoreAfter = true;
                        return false;
                    }
                } else {
                    // Once latched, every later move returns false without consulting the
                    // superclass, until the next ACTION_DOWN resets the flag.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
