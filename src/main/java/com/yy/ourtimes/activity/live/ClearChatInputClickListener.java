/*
 * Click listener that clears the chat input field of the given WatchLiveActivity when its view is
 * tapped.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class ClearChatInputClickListener implements View.OnClickListener {

    final WatchLiveActivity activity;

    ClearChatInputClickListener(WatchLiveActivity me) {
        activity = me;
    }

    @Override
    public void onClick(View v) {
        activity.clearChatInput();
    }
}
