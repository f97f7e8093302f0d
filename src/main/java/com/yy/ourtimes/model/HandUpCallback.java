/*
 * Handles the reply to a hand-up report for request.lid; both outcomes act only while that live is
 * current. Success sets the local hands-up flag and tells HandUpDown observers. It then takes a
 * type 7 message built by the model with the user's avatar, fills in the server's partial order
 * and hands-up total, and feeds it into the model's message handling.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveMessage;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;

class HandUpCallback extends HttpCallback<RoomData.HandsUpStat> {
    final LiveModel model;
    final LiveRoomRequests.LidPushUidRequest request;

    HandUpCallback(LiveModel model, Object tag, LiveRoomRequests.LidPushUidRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(RoomData.HandsUpStat stat) {
        Logger.info("LiveModel", "report user hand up users success, partial order: %d", stat.partialOrder);
        if (model.isCurrentLive(request.lid)) {
            model.setHandsUp(true);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.HandUpDown.class).onHandUpSuccess();
            LiveMessage message = model.buildLiveMessageWithAvatar(7);
            message.partialOrder = stat.partialOrder;
            message.handsUpTotal = stat.handsUpTotal;
            model.handleLiveMessage(message);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "report user hand up users failed, code: %d, message: %s", code, message);
        if (model.isCurrentLive(request.lid)) {
            // Code -6 ends the live. Otherwise the hands-up flag is reset and observers get the
            // code plus a tip. For code -19 the tip is the server's own message; for every other
            // code it is the generic bad-network tip.
            if (code == -6) {
                model.handleLiveEnd(request.lid, "");
            } else {
                model.setHandsUp(false);
                final String tips = code == -19 ? message : model.getBadNetworkTips();
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.HandUpDown.class).onHandUpFailure(code, tips);
            }
        }
    }
}
