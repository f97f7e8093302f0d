/*
 * Forwards a user's replay list, or the failure code and message, to the GetReplayList observer.
 * tag is passed through unchanged so the observer can match the reply to its request. Failures are
 * first logged under the UserModel tag.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.ReplayItem;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

/**
 * Relays a user's replays to GetReplayList observers.
 */
class GetReplayListHandler extends HttpCallback<ArrayList<ReplayItem>> {

    final UserModel userModel;
    final int tag;

    GetReplayListHandler(UserModel userModel, Object type, int tag) {
        super(type);
        this.userModel = userModel;
        this.tag = tag;
    }

    @Override
    public void onSuccess(ArrayList<ReplayItem> result) {
        // The list is passed on exactly as parsed; an empty list counts as success.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetReplayList.class).getReplayListSuccess(result, tag);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("UserModel", "GetReplayListHandler failed, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetReplayList.class).getReplayListFailed(code, message, tag);
    }
}
