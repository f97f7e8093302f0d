/*
 * Runnable that removes the pending host video timeout task from the main handler and then shows
 * the host background tip.
 */
package com.yy.ourtimes.activity.live;

class RemoveCallbackRunnable implements Runnable {
    final WatchLiveActivity activity;

    RemoveCallbackRunnable(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.removeCallbacks(activity.hostVideoTimeoutTask);
        activity.showHostBackgroundTip();
    }
}
