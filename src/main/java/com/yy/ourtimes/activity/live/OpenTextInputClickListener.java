/*
 * Click listener that asks the given WatchLiveActivity to open its text input.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class OpenTextInputClickListener implements View.OnClickListener {

    final WatchLiveActivity activity;

    OpenTextInputClickListener(WatchLiveActivity me) {
        activity = me;
    }

    @Override
    public void onClick(View v) {
        activity.openTextInput();
    }
}
