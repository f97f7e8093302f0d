/*
 * Handles the reply to a cancel-link request for the live identified by request.lid. Success
 * optionally reports the cancellation to statistics and then tells LinkControl observers. Failure
 * passes them the model's bad-network tip instead of the server message. Observers are told only
 * while that live is still current, so a late reply for a live the user has left is dropped.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.statistics.LiveStatHelper;

class CancelLiveLinkCallback extends HttpCallback<Object> {
    final LiveModel model;
    final boolean shouldRecordStat;
    final LiveRoomRequests.LidPushRequest request;

    CancelLiveLinkCallback(LiveModel model, Object tag, boolean shouldRecordStat, LiveRoomRequests.LidPushRequest request) {
        super(tag);
        this.model = model;
        this.shouldRecordStat = shouldRecordStat;
        this.request = request;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("LiveModel", "cancel live link success");
        // The stat depends only on the caller's flag, so it is reported even when the live is no
        // longer current.
        if (shouldRecordStat) {
            LiveStatHelper.INSTANCE.reportCancelLink(request.lid);
        }
        if (model.isCurrentLive(request.lid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LinkControl.class).onCancelLinkSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "cancel live link failed, code: %d, message: %s", code, message);
        if (model.isCurrentLive(request.lid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LinkControl.class).onCancelLinkFailure(model.getBadNetworkTips());
        }
    }
}
