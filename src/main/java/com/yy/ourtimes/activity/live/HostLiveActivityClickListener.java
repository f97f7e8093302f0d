/*
 * Click handler that asks HostLiveActivity to show its end-live confirmation; it holds no state
 * besides the activity.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveActivityClickListener implements View.OnClickListener {

    final HostLiveActivity activity;

    HostLiveActivityClickListener(HostLiveActivity listener) {
        activity = listener;
    }

    @Override
    public void onClick(View v) {
        activity.showEndLiveConfirm();
    }
}
