/*
 * Detects the soft keyboard on each global layout pass from the gap between the screen height and
 * the visible frame's bottom, then tells the activity whether it is shown or hidden.
 */
package com.yy.ourtimes.activity.live;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.yy.ourtimes.util.DisplayUtil;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PrepareLiveActivity activity;

    KeyboardLayoutListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // 计算出可见屏幕的高度
        Rect rect = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(rect);
        // 获得屏幕整体的高度
        int screenHeight = DisplayUtil.getScreenSize(activity).y;
        // 获得键盘高度
        int keypadHeight = screenHeight - rect.bottom;
        // E.g. a 1920 screen with visible bottom 1200 gives a gap of 720, which exceeds 180, so
        // the keyboard counts as shown.
        if (keypadHeight > 180) { // 键盘弹出
            activity.onKeyboardShown(keypadHeight);
        } else {
            activity.hideKeyboardLayout();
        } // 检测键盘弹出关闭状态
    }
}
