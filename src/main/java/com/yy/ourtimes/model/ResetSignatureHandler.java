/*
 * Handles the reply to changing the user's signature. On success the returned UserInfo is stored
 * through apiClient.updateUserInfo, then sent with the caller's position to UpdateUserInfo
 * observers. On failure the code, message and position go to updateInfoFailed, the same calls the
 * other Reset handlers make.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class ResetSignatureHandler extends HttpCallback<UserInfo> {
    ResetSignatureHandler(UserModel userModel, Object obj, int position) {
        super(obj);
        this.userModel = userModel;
        this.position = position;
    }

    private final UserModel userModel;
    private final int position;

    @Override public void onSuccess(UserInfo userInfo) {
        Logger.info("UserModel", "resetSignature success---------------------->" + "dataSize:"
            + userInfo);
        // Stored before observers are told, so the update is already applied when they run.
        userModel.apiClient.updateUserInfo(userInfo);
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.UpdateUserInfo.class)
            .updateInfoSuccess(userInfo, position);
    }

    @Override public void onError(int i, String s) {
        Logger.info("UserModel", "resetSignature---------------------->code" + i + ",s=" + s);
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.UpdateUserInfo.class)
            .updateInfoFailed(i, s, position);
    }
}
