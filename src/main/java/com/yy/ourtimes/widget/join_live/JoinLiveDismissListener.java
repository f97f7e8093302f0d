/*
 * Unregisters the join-live waiting popup from the notification center when it is dismissed,
 * undoing the registration made in its show method.
 */
package com.yy.ourtimes.widget.join_live;

import android.widget.PopupWindow;

import com.yy.androidlib.util.notification.NotificationCenter;

class JoinLiveDismissListener implements  PopupWindow.OnDismissListener {
    final JoinLiveWaitingView view;
    JoinLiveDismissListener(JoinLiveWaitingView view){
        this.view = view;
    }
    @Override
    public void onDismiss() {
        NotificationCenter.INSTANCE.removeObserver( view );
    }
}
