/*
 * Runnable that hides the network status toast view; the null check keeps it from dereferencing
 * that view before it has been assigned.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HideViewRunnable2 implements Runnable {
    final WatchLiveActivity activity;

    HideViewRunnable2(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.networkStatusToast != null) {
            activity.networkStatusToast.setVisibility(View.GONE);
        }
    }
}
