/*
 * Touch listener that returns true for every event, so touches on the end panel never reach views
 * beneath it.
 */
package com.yy.ourtimes.activity.live;

import android.view.MotionEvent;
import android.view.View;

class HostLiveEndPanelTouchListener implements View.OnTouchListener {

    final HostLiveEndPanel panel;

    HostLiveEndPanelTouchListener(HostLiveEndPanel f) {
        panel = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
