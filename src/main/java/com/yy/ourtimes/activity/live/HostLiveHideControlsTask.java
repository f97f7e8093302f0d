/*
 * When run, drops any pending networkBrokenRunnable from the main handler, then ends the live with
 * endLive(true).
 */
package com.yy.ourtimes.activity.live;

class HostLiveHideControlsTask implements Runnable {
    final HostLiveActivity activity;

    HostLiveHideControlsTask(HostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.removeCallbacks(activity.networkBrokenRunnable);
        activity.endLive(true);
    }
}
