/*
 * On each global layout pass, estimates the soft keyboard height from the visible window frame and
 * sets the activity's tip flag, its top views and the group's scroll to match.
 */
package com.yy.ourtimes.activity.live;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.yy.ourtimes.util.DisplayUtil;

// 软键盘弹出时上移布局
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WatchLiveActivity activity;
    final ViewGroup group;

    KeyboardVisibilityListener(WatchLiveActivity activity, ViewGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        group.getWindowVisibleDisplayFrame(r);
        int screenHeight = DisplayUtil.getScreenSize(activity).y;
        // This is the height hidden below the visible frame. For example, screen height 1920 and
        // visible bottom 1100 give 820, which is over 180, so the group scrolls up 820 pixels; a
        // bottom of 1900 gives 20 and resets the scroll to 0.
        int keypadHeight = screenHeight - r.bottom;
        if (keypadHeight > 180) {
            activity.isTipShown = true;

            activity.hideTopViews(true);
            group.scrollTo(0, keypadHeight);
        } else {
            activity.isTipShown = false;

            activity.hideTopViews(false);
            group.scrollTo(0, 0);
        }
    }
}
