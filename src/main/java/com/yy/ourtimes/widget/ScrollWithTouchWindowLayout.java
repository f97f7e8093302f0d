/*
 * Follows an upward finger drag, then either slides fully out of view or springs back.
 * onMyTouchEvent records the down position, moves the view up by the drag distance, and on release
 * passes the final offset to settleScroll. settleScroll animates translationY over 250 ms, either
 * to the full notification height above its place or back to zero, and tells the listener when the
 * view slides away. setOnWindowTouchListener stores the listener and also installs a
 * ScrollTouchListener on this view.
 */
package com.yy.ourtimes.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;

public class ScrollWithTouchWindowLayout extends FrameLayout {

    GestureDetector mDetector;

    /**
     * 绑定触屏监听器
     */
    public void setOnWindowTouchListener(WindowTouchListener listener) {
        this.mListener = listener;
        this.setOnTouchListener(new ScrollTouchListener(this));
    }

    WindowTouchListener mListener;

    private float downY;
    private float pointY;
    private int scrollY;
    private float viewHeight;
    private static final String TAG="ScrollWithTouchWindowLayout";
    public ScrollWithTouchWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new TapGestureListener());
        // Both the slide-away distance and its halfway threshold come from this height.
        viewHeight=context.getResources().getDimensionPixelSize(R.dimen.notification_app_push_height);
    }


    private class TapGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            Logger.info(TAG, "onSingleTapUp is excuted------------->");
            return true;
        }
    }

    public void onMyTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointY = event.getRawY();
                // Raw screen coordinates are used, so the view's own translation does not skew the
                // measured distance.
                downY=pointY;
                // Resetting here stops a tap from reusing the previous gesture's offset when the
                // finger lifts.
                scrollY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                pointY = event.getRawY();
                scrollY = (int) (pointY - downY);
                // Only upward drags move the view. A downward drag leaves the view in place but
                // records a positive offset, which settles back to 0.
                if (scrollY < 0) {
                    setTranslationY(scrollY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointY = event.getRawY();
                // The offset comes from the last move event; the release position read just above
                // does not change it.
                settleScroll(scrollY);
                Logger.info(TAG, "notice window layout is scroll------------->"+scrollY);
                break;
        }

    }

    /**
     * 手指放开后调整最终位置
     */
    private void settleScroll(int scrollY) {
        // With a height of 200 px the threshold is -100. A drag of -120 slides the view to -200
        // and notifies the listener, while a drag of -80 returns it to 0.
        if (scrollY < -viewHeight/2) {
            // Each animation starts from the current translation, so the view carries on from
            // where the finger left it.
            ObjectAnimator.ofFloat(this, "translationY", new float[]{getTranslationY(), -viewHeight}).setDuration(250).start();
            if (mListener != null) {
                mListener.onWindowInvisibility();
            }
        } else {
            ObjectAnimator.ofFloat(this, "translationY", new float[]{getTranslationY(), 0}).setDuration(250).start();

        }

    }

    public interface WindowTouchListener {
        public void onClickWindow();

        public void onWindowInvisibility();
    }

}
