/*
 * Forwards start-live button taps to the activity's onStartLiveClick without any checks of its
 * own.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class StartLiveClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;

    StartLiveClickListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onStartLiveClick();
    }
}
