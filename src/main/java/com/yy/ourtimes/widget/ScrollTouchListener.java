/*
 * Touch listener for the scrolling window layout that separates taps from drags using the layout's
 * detector.
 */
package com.yy.ourtimes.widget;

import android.view.MotionEvent;
import android.view.View;

import com.yy.androidlib.util.logging.Logger;

class ScrollTouchListener implements View.OnTouchListener {
    final ScrollWithTouchWindowLayout layout;

    ScrollTouchListener(ScrollWithTouchWindowLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean onFocus = false;
        // When the detector reports the event, it counts as a click: the listener is told, the
        // layout's vertical offset is reset to 0, and true consumes the event. Other events go to
        // onMyTouchEvent and return false, so the view's own touch handling still runs.
        if (layout.mDetector.onTouchEvent(event)) {
            if (layout.mListener != null) {
                Logger.info("ScrollWithTouchWindowLayout", "push window is onclick---------->");
                layout.mListener.onClickWindow();
            }
            layout.setTranslationY(0F);
            onFocus = true;
        } else {
            layout.onMyTouchEvent(event);
        }
        return onFocus;
    }
}
