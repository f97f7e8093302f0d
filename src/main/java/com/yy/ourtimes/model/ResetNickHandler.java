/*
 * Handles the reply to changing the user's nick. On success it saves the returned UserInfo through
 * apiClient.updateUserInfo, then calls updateInfoSuccess with it and the position. On failure it
 * calls updateInfoFailed with the code, message and position. Observers get the same
 * UpdateUserInfo calls as for the other Reset handlers.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class ResetNickHandler extends HttpCallback<UserInfo> {
    ResetNickHandler(UserModel userModel, Object obj, int position) {
        super(obj);
        this.userModel = userModel;
        this.position = position;
    }

    private final UserModel userModel;
    private final int position;

    @Override
    public void onSuccess(UserInfo userInfo) {
        Logger.info("UserModel", "resetNick success---------------------->" + "dataSize" + userInfo);
        // Saving precedes notification, so the stored info is already replaced when observers run.
        userModel.apiClient.updateUserInfo(userInfo);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.UpdateUserInfo.class).updateInfoSuccess(userInfo, position);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "resetNick failed---------------------->code" + i + ",s=" + s);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.UpdateUserInfo.class).updateInfoFailed(i, s, position);
    }
}
