/*
 * Handles the reply to a request that unfollows several users at once. On success it lowers the
 * following count held by the model's apiClient by the number of ids sent, then hands the same id
 * list to UserInfoCallback.CancelFollowMany observers. On failure it only forwards the code and
 * message to them and leaves the count alone.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.List;

class CancelFollowManyHandler extends HttpCallback {
    CancelFollowManyHandler(UserModel userModel, Object obj, List uIds) {
        super(obj);
        this.userModel = userModel;
        this.userIds = uIds;
    }

    private final UserModel userModel;
    private final List userIds;

    @Override
    public void onSuccess(Object obj) {
        Logger.info("UserModel", "get info success---------------------->");
        // The amount comes from the request list, not the response. For example, unfollowing ids
        // [7, 8, 9] lowers the count by 3.
        userModel.apiClient.decreaseFollowingCount(userIds.size());
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.CancelFollowMany.class).cancelFollowManySuccess(userIds);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->code" + i + ",s=" + s);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.CancelFollowMany.class).cancelFollowManyFailed(i, s);
    }
}
