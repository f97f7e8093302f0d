/*
 * Clears the watch activity's input-shown flag on any key other than Enter, and returns false so
 * the key event is never consumed here.
 */
package com.yy.ourtimes.activity.live;

import android.view.KeyEvent;
import android.view.View;

class WatchLiveKeyListener implements View.OnKeyListener {
    final WatchLiveActivity watchLiveActivity;

    WatchLiveKeyListener(WatchLiveActivity watchLiveActivity) {
        this.watchLiveActivity = watchLiveActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            watchLiveActivity.isInputShown = false;
        }
        return false;
    }
}
