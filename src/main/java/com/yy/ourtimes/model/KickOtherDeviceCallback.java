/*
 * Handles the reply to a request that removes the user's other device from the live in
 * request.lid. Each outcome is acted on only while that live is current. Success notifies
 * MultiDeviceJoinRoom observers. A failure with code -6 makes the model end the live, and any
 * other failure passes the server's message, not the bad-network tip, to those observers.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;

class KickOtherDeviceCallback extends HttpCallback<Object> {
    final LiveModel model;
    final LiveRoomRequests.PushRequest request;

    KickOtherDeviceCallback(LiveModel model, Object tag, LiveRoomRequests.PushRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("LiveModel", "kick other device success");
        if (model.isCurrentLive(request.lid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class).onKickOtherDeviceSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "kick other device failed, code: %d, message: %s", code, message);
        if (model.isCurrentLive(request.lid)) {
            if (code == -6) {
                model.handleLiveEnd(request.lid, "");
            } else {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class).onKickOtherDeviceFailure(message);
            }
        }
    }
}
