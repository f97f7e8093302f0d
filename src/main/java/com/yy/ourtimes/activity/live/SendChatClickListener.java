/*
 * Click listener that asks the given WatchLiveActivity to send the current chat message.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class SendChatClickListener implements View.OnClickListener {

    final WatchLiveActivity activity;

    SendChatClickListener(WatchLiveActivity me) {
        activity = me;
    }

    @Override
    public void onClick(View v) {
        activity.sendChatMessage();
    }
}
