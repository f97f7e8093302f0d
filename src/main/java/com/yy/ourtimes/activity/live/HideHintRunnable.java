/*
 * Runnable that hides the follow tip with INVISIBLE, so the text keeps its layout space while it
 * is not shown.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HideHintRunnable implements Runnable {
    final WatchLiveActivity activity;

    HideHintRunnable(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.followTipText.setVisibility(View.INVISIBLE);
    }
}
