/*
 * When the gift popup closes, restores the chat bar and the chat list fragment, then puts the
 * popup back into normal mode and runs its initMode.
 */
package com.yy.ourtimes.activity.live;

import android.widget.PopupWindow;

import com.yy.ourtimes.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WatchLiveActivity activity;

    PopupDismissListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.showChatBar();
        activity.showFragment(R.id.fragment_chat_list);
        activity.giftPopup.turnToNormalMode();
        activity.giftPopup.initMode();
    }
}
