/*
 * When the host's popup is dismissed, this sets the chat list to not collapsed and makes the gift
 * notification bar visible.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;
import android.widget.PopupWindow;

class HostPopupDismissListener implements PopupWindow.OnDismissListener {
        final HostLiveActivity hostLiveActivity;

        HostPopupDismissListener(HostLiveActivity hostLiveActivity) {
            this.hostLiveActivity = hostLiveActivity;
        }

        @Override
        public void onDismiss() {
            hostLiveActivity.setChatListCollapsed(false);
            hostLiveActivity.giftNotificationBar.setVisibility(View.VISIBLE);
        }
    }
