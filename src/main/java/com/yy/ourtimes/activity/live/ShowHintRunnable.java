/*
 * Runnable that shows the follow tip unless the overlay is hidden, adds one to the stored show
 * count, and posts delayedShowTask to run 3000 ms later.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.util.AppPreferences;

class ShowHintRunnable implements Runnable {
    final WatchLiveActivity activity;

    ShowHintRunnable(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While the overlay is hidden nothing is shown, counted or posted.
        if (!activity.isOverlayHidden) {
            activity.followTipText.setVisibility(View.VISIBLE);
            AppPreferences.setShowFollowTipCount(activity.getActivityContext(),
                    AppPreferences.getShowFollowTipCount(activity.getActivityContext()) + 1);
            activity.mainHandler.postDelayed(activity.delayedShowTask, 3000);
        }
    }
}
