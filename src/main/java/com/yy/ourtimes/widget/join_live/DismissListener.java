/*
 * Removes the hands-up popup from the notification center once it is dismissed, undoing the
 * registration made in its show method.
 */
package com.yy.ourtimes.widget.join_live;

import android.widget.PopupWindow;

import com.yy.androidlib.util.notification.NotificationCenter;

class DismissListener implements  PopupWindow.OnDismissListener {
    final HandsUpPopupWindow  window;
    DismissListener(HandsUpPopupWindow dialog){
        this.window = dialog;
    }
    @Override
    public void onDismiss() {
        NotificationCenter.INSTANCE.removeObserver( window );
    }
}
