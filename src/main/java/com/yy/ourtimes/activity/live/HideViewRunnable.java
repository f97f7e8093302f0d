/*
 * Sets the host activity's hideView to GONE when run, and does nothing if that view is null at
 * that moment.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HideViewRunnable implements Runnable {
    final HostLiveActivity activity;

    HideViewRunnable(HostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.hideView != null) {
            this.activity.hideView.setVisibility(View.GONE);
        }
    }
}
