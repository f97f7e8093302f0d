/*
 * Shows a short-lived popup pinned near the top of a parent view and closes it on its own after a
 * delay. Each show() dismisses the previous popup and builds a new full-width one around the
 * current content view. It slides the popup in 25dp from the top and reschedules the single
 * dismiss runnable on the main-thread handler. showError() inflates an error layout as the content
 * first.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;

public class PopupWindowHelper {

    public static final String TAG = "PopupWindowHelper";

    /**
     * Width choices for initPopupWindow; the height is wrap content in both.
     */
    private static final int MODE_WRAP = 0;
    private static final int MODE_MATCH = 1;

    private final static long ANIMATION_DURATION_MS = 200;
    /**
     * One shared instance, so removeCallbacks can cancel a pending dismiss before the next one is
     * posted.
     */
    private Runnable dismissRunnable = new PopupDismissRunnable(this);
    /**
     * Milliseconds until auto-dismiss; setDismissDelay affects later show() calls.
     */
    private long dismissDelay =  2000;

    private Context context;

    private Handler handler = new Handler(Looper.getMainLooper());

    public PopupWindowHelper(View view) {
        contentView = view;
        context = view.getContext();
    }

    private View contentView;

    private PopupWindow popupWindow;

    public void initPopupWindow(int mode) {
        if (mode == MODE_WRAP) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (mode == MODE_MATCH) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(false);
        // Overrides the non-focusable setting above, leaving the popup focusable and touchable
        // outside.
        setTouchable(true);
    }

    public void show(View parent) {
        try {
            if (popupWindow != null) {
                // A new PopupWindow is built on each call, so the previous one is closed here to
                // keep only one on screen.
                popupWindow.dismiss();
            }

            initPopupWindow(MODE_MATCH);
            popupWindow.setAnimationStyle(R.style.AnimationFromTop);
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, getTopOffset());

            // Restarts the timer: with a 2000ms delay, a second show at 1500ms moves the close to
            // 3500ms.
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, dismissDelay);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setDismissDelay(long delayTimeInMs) {
        this.dismissDelay = delayTimeInMs;
    }

    public void showError(View parent, String errorText) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_top_error, null);
        TextView view = (TextView) contentView.findViewById(R.id.tv_content);
        view.setText(errorText);
        show(parent);
    }

    public void setTouchable(boolean isTouchable) {
        if (isTouchable) {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
        }
    }

    public final void dismiss() {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts 25dp to pixels using the system display metrics; at density 3.0 this gives 75px.
     */
    private int getTopOffset() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                Resources.getSystem().getDisplayMetrics()));
    }

}
