/*
 * Handles the reply to a report of illegal content in the live identified by request.lid. Results
 * reach ReportLive observers only while that live is current. Success carries no data, and failure
 * passes the server's message. Failure is logged at info level like success, not as an error.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;

class ReportLiveIllegalCallback extends HttpCallback {
    final LiveModel model;
    final LiveRoomRequests.ReportContentRequest request;

    ReportLiveIllegalCallback(LiveModel model, Object tag, LiveRoomRequests.ReportContentRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("LiveModel", "report live illegal result");
        if (model.isCurrentLive(request.lid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ReportLive.class).ReportLiveSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("LiveModel", "report live illegal failed, code: %d, message: %s", code, message);
        if (model.isCurrentLive(request.lid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ReportLive.class).ReportLiveFailed(message);
        }
    }
}
