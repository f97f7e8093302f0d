/*
 * Runs the activity's filter tips runnable at once and cancels its pending post on filterTipsView,
 * so it does not run a second time later.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;

    RetryClickListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.filterTipsRunnable.run();
        activity.filterTipsView.removeCallbacks(activity.filterTipsRunnable);
    }
}
