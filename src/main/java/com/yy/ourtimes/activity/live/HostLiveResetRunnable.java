/*
 * When run, removes any pending pauseTimeoutRunnable from the main handler, then switches the host
 * activity to low quality.
 */
package com.yy.ourtimes.activity.live;

class HostLiveResetRunnable implements Runnable {
    final HostLiveActivity activity;

    HostLiveResetRunnable(HostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.removeCallbacks(activity.pauseTimeoutRunnable);
        activity.switchToLowQuality();
    }
}
