/*
 * Runnable that hides the activity's controls when it runs, but only while the activity is in link
 * mode.
 */
package com.yy.ourtimes.activity.live;

class ControlsHideRunnable implements Runnable {

    final WatchLiveActivity activity;

    ControlsHideRunnable(WatchLiveActivity me) {
        activity = me;
    }

    @Override
    public void run() {
        // isLinkMode is read when run executes, so outside link mode the run does nothing.
        if (activity.isLinkMode) {
            activity.setControlsVisible(false);
        }
    }
}
