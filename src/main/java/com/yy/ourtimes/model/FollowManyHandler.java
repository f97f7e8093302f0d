/*
 * Handles the reply to following several users at once. Success raises the apiClient's following
 * count by the number of ids sent and passes that list to FollowMany observers. Failure passes the
 * code and message on without touching the count.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.List;

class FollowManyHandler extends HttpCallback {
    FollowManyHandler(UserModel userModel, Object obj, List uIds) {
        super(obj);
        this.userModel = userModel;
        this.userIds = uIds;
    }

    private final UserModel userModel;
    private final List userIds;

    @Override
    public void onSuccess(Object obj) {
        Logger.info("UserModel", "get info success---------------------->");
        // The count comes from the request list: following ids [4, 5] adds 2.
        userModel.apiClient.increaseFollowingCount(userIds.size());
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FollowMany.class).followManySuc(userIds);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->code" + i + ",s=" + s);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FollowMany.class).followManyFail(i, s);
    }
}
