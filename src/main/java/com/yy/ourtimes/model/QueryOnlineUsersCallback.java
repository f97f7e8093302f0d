/*
 * Handles the reply to an online-user query for request.lid. The list reaches LiveUsers observers
 * only if it is non-null and the live is still current. An empty list is still delivered. Failures
 * are only logged, so observers are not told and keep whatever they showed before.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;

import java.util.ArrayList;

class QueryOnlineUsersCallback extends HttpCallback<ArrayList<UserInfo>> {
    final LiveModel model;
    final LiveRoomRequests.LidLimitUidRequest request;

    QueryOnlineUsersCallback(LiveModel model, Object tag, LiveRoomRequests.LidLimitUidRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(ArrayList<UserInfo> list) {
        Logger.info("LiveModel", "query online users success, size: %d", FP.size(list));
        if (model.isCurrentLive(request.lid) && list != null) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveUsers.class).onGetOnlineUsers(list);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "query online users failed, code: %d, message: %s", code, message);
    }
}
