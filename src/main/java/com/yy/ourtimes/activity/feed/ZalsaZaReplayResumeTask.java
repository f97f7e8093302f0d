/*
 * Posted by onResume 100 ms after pausing; it restarts playback, then clears pendingResume so
 * later pauses show the play button.
 */
package com.yy.ourtimes.activity.feed;

class ZalsaZaReplayResumeTask implements Runnable {
    final ZalsaZaReplayActivity activity;

    ZalsaZaReplayResumeTask(ZalsaZaReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.player.play();
        activity.pendingResume = false;
    }
}
