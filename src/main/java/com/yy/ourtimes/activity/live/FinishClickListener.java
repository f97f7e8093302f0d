/*
 * Click handler that finishes the watch activity directly, whereas the share button goes through
 * exitActivity or confirmQuitLink.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    FinishClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
