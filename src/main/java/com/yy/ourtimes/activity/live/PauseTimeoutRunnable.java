package com.yy.ourtimes.activity.live;

/**
 * Runs when a linked guest has stayed in the background for the pause timeout: the link is ended,
 * the host told, and the room left, as when the guest confirms quitting during a link.
 */
class PauseTimeoutRunnable implements Runnable {
    final WatchLiveActivity activity;

    PauseTimeoutRunnable(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onConfirm(6, null);
    }
}
