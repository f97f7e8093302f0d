package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.util.schedule.BatchedTask;

/**
 * Batches online-count changes, at most one notification per interval.
 */
class OnlineCountHandler extends BatchedTask {

    final LiveModel model;

    OnlineCountHandler(LiveModel model, long interval) {
        super(interval);
        this.model = model;
    }

    @Override
    protected void deliver(int n) {
        // The batch size n is not passed on; observers only learn that the count changed.
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.OnlineCount.class).
            onOnlineCountChanged();
    }
}
