/*
 * Handles the reply to a hand-down report. Work happens only while the request's live is current
 * and the caller set shouldHandDown; otherwise the reply is only logged.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveMessage;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;

class HandDownCallback extends HttpCallback<RoomData.HandsUpStat> {
    final LiveModel model;
    final LiveRoomRequests.HandsUpRequest request;
    final boolean shouldHandDown;

    HandDownCallback(LiveModel model, Object tag, LiveRoomRequests.HandsUpRequest request, boolean shouldHandDown) {
        super(tag);
        this.model = model;
        this.request = request;
        this.shouldHandDown = shouldHandDown;
    }

    @Override
    public void onSuccess(RoomData.HandsUpStat stat) {
        Logger.info("LiveModel", "report user hand down success, partial order: %d", stat.partialOrder);
        // A local LiveMessage of type 11 is built with the user's uid and the server's partial
        // order and hands-up total. It is fed into the model's message handling as if it came from
        // the room, and only then is the hands-up flag cleared and HandUpDown told.
        if (model.isCurrentLive(request.lid) && shouldHandDown) {
            LiveMessage message = new LiveMessage();
            message.uid = (int) model.getUid();
            message.type = 11;
            message.partialOrder = stat.partialOrder;
            message.handsUpTotal = stat.handsUpTotal;
            model.handleLiveMessage(message);
            model.setHandsUp(false);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.HandUpDown.class).onHandDownSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "report user hand down failed, code: %d, message: %s", code, message);
        if (model.isCurrentLive(request.lid) && shouldHandDown) {
            // Code -6 makes the model end the live for request.lid with an empty string. Any other
            // code shows the bad-network tip and leaves the hands-up flag unchanged.
            if (code == -6) {
                model.handleLiveEnd(request.lid, "");
            } else {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.HandUpDown.class).onHandDownFailure(model.getBadNetworkTips());
            }
        }
    }
}
