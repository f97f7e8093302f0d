/*
 * Click listener that forwards each click to the activity's own onClick with the same view.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class WatchLiveViewClickListener implements View.OnClickListener {

    final WatchLiveActivity activity;

    WatchLiveViewClickListener(WatchLiveActivity me) {
        activity = me;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
