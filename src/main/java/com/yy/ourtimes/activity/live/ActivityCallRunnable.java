/*
 * Runnable that calls the activity's onLinkUserPaused when run, so that call can be posted to a
 * handler or scheduled.
 */
package com.yy.ourtimes.activity.live;

class ActivityCallRunnable implements Runnable {
    final WatchLiveActivity activity;

    ActivityCallRunnable(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onLinkUserPaused();
    }
}
