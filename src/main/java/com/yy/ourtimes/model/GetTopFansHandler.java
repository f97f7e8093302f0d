/*
 * Forwards the list of top fans, or the failure code and message, to the GetTopFansInfo observer.
 * Failures are first logged under the UserModel tag.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

/**
 * Relays my top fans to GetTopFansInfo observers.
 */
class GetTopFansHandler extends HttpCallback<ArrayList<UserInfo>> {

    final UserModel userModel;

    GetTopFansHandler(UserModel userModel, Object type) {
        super(type);
        this.userModel = userModel;
    }

    @Override
    public void onSuccess(ArrayList<UserInfo> result) {
        // No tag is passed, so an observer cannot tell two top-fans requests apart.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetTopFansInfo.class).getTopFansInfoSuccess(result);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("UserModel", "GetTopFansHandler failed, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetTopFansInfo.class).getTopFansInfoFailed(code, message);
    }
}
