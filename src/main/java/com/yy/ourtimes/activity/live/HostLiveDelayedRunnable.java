/*
 * Marks the host's live statistics as ready and then shows them; the flag is set first so
 * showLiveStatistics already sees it true.
 */
package com.yy.ourtimes.activity.live;

class HostLiveDelayedRunnable implements Runnable {
        final HostLiveActivity hostLiveActivity;

        HostLiveDelayedRunnable(HostLiveActivity hostLiveActivity) {
            this.hostLiveActivity = hostLiveActivity;
        }

        @Override
        public void run() {
            hostLiveActivity.statsReady = true;
            hostLiveActivity.showLiveStatistics();
        }
    }
