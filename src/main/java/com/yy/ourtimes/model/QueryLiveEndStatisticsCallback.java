/*
 * Handles the reply to a query for a finished live's statistics. Both outcomes first check whether
 * the model holds a valid live again. If it does, the reply is stale and is only logged, so
 * LiveStatistics observers never get results while a newer live is under way.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class QueryLiveEndStatisticsCallback extends HttpCallback<LiveFullInfo> {
    final LiveModel model;

    QueryLiveEndStatisticsCallback(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(LiveFullInfo info) {
        Logger.info("LiveModel", "query live end statistics success");
        if (model.liveState.hasValidLive()) {
            Logger.info("LiveModel", "live is valid again, lid: %s", model.liveState.liveId);
        } else if (info.startingNow) {
            Logger.info("LiveModel", "query live end status while still starting");
        } else {
            // A negative new-fan count is clamped before observers see it; for example, -3 becomes
            // 0.
            if (info.newFanCount < 0) {
                info.newFanCount = 0;
            }
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveStatistics.class).onLiveStatisticsSuccess(info);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "query live end statistics failed, code: %d, message: %s", code, message);
        if (model.liveState.hasValidLive()) {
            Logger.info("LiveModel", "live is valid again, lid: %s", model.liveState.liveId);
        } else {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveStatistics.class).onLiveStatisticsFailure(message);
        }
    }
}
