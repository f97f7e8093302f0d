/*
 * Handles the reply to changing the user's head image URL. On success the returned UserInfo is
 * stored through apiClient.updateUserInfo, and then UpdateUserInfo observers get it with the
 * caller's position. On failure they get the code, message and position. The ID, nick, sex and
 * signature handlers report through this same interface with the same calls.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class ResetHeadUrlHandler extends HttpCallback<UserInfo> {
    ResetHeadUrlHandler(UserModel userModel, Object obj, int position) {
        super(obj);
        this.userModel = userModel;
        this.position = position;
    }

    private final UserModel userModel;
    private final int position;

    @Override
    public void onSuccess(UserInfo userInfo) {
        Logger.info("UserModel", "resetHeadUrl success---------------------->" + "dataSize" + userInfo);
        // Stored before observers run, so the update is applied before they are told.
        userModel.apiClient.updateUserInfo(userInfo);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.UpdateUserInfo.class).updateInfoSuccess(userInfo, position);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "resetHeadUrl failed---------------------->code" + i + ",s=" + s);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.UpdateUserInfo.class).updateInfoFailed(i, s, position);
    }
}
