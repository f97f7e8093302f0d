package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.util.schedule.LikeScheduler;

/**
 * Passes batched like counts to praise observers.
 */
class LivePraiseHandler extends LikeScheduler {

    final LiveModel model;

    LivePraiseHandler(LiveModel model) {
        this.model = model;
    }

    @Override
    public void onLikes(int like) {
        // Zero or negative batches are dropped, so observers only see positive counts.
        if (like > 0) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LivePraise.class)
                .onLivePraise(like);
        }
    }
}
