/*
 * Runnable whose only work is to call showLinkUserPaused on the HostLiveActivity it holds.
 */
package com.yy.ourtimes.activity.live;

class HostLiveActivityRunnable implements Runnable {

    final HostLiveActivity activity;

    HostLiveActivityRunnable(HostLiveActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.showLinkUserPaused();
    }
}
