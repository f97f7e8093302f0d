/*
 * Handles the reply to the report that ends a live, which carries the final statistics. If the
 * model already holds a valid live again, both outcomes are only logged, so a newer live is never
 * given old results.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class ReportLiveEndedCallback extends HttpCallback<LiveFullInfo> {
    final LiveModel model;

    ReportLiveEndedCallback(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(LiveFullInfo info) {
        Logger.info("LiveModel", "report live ended success");
        if (model.liveState.hasValidLive()) {
            Logger.info("LiveModel", "live is valid again, lid: %s", model.liveState.liveId);
        } else {
            // Unlike the statistics query, this reply has no starting-now check. A null result is
            // still passed to observers as success, and a negative new-fan count is raised to
            // zero.
            if (info != null && info.newFanCount < 0) {
                info.newFanCount = 0;
            }
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveStatistics.class).onLiveStatisticsSuccess(info);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "report live ended, failed, code: %d, message: %s", code, message);
        if (model.liveState.hasValidLive()) {
            Logger.info("LiveModel", "live is valid again, lid: %s", model.liveState.liveId);
        } else {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveStatistics.class).onLiveStatisticsFailure(message);
        }
    }
}
