package com.yy.ourtimes.widget;

/**
 * Posted by ProgressNotification: shows the current progress and lets the next update post again.
 */
class ProgressRefreshTask implements Runnable {
    final ProgressNotification owner;

    ProgressRefreshTask(ProgressNotification owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshNotification();
        owner.running.set(true);
    }
}
