/*
 * Forwards one user's profile, or the failure code and message, to the GetOthersInfo observer. tag
 * goes with both outcomes, so a screen that asked for several users can match each reply. Failures
 * are first logged under the UserModel tag.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

/**
 * Relays another user's profile to GetOthersInfo observers; tag tells the requests apart.
 */
class GetUserInfoHandler extends HttpCallback<UserInfo> {

    final UserModel userModel;
    final int tag;

    GetUserInfoHandler(UserModel userModel, Object type, int tag) {
        super(type);
        this.userModel = userModel;
        this.tag = tag;
    }

    @Override
    public void onSuccess(UserInfo result) {
        // The parsed UserInfo is passed on without any check of its content.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetOthersInfo.class).getOthersInfoSuccess(result, tag);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("UserModel", "GetUserInfoHandler failed, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetOthersInfo.class).getOthersInfoFailed(code, message, tag);
    }
}
