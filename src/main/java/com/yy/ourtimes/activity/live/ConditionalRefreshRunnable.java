/*
 * Runnable that asks the live model for share info only while the activity's needShareInfo flag is
 * set; ShareMenuClickListener clears that flag once the share menu is opened.
 */
package com.yy.ourtimes.activity.live;

class ConditionalRefreshRunnable implements Runnable {
    final WatchLiveActivity activity;

    ConditionalRefreshRunnable(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.needShareInfo)
            activity.liveModel.queryShareInfo();
    }
}
