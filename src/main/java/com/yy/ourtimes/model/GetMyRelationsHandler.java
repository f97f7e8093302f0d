/*
 * Forwards the UserInfo returned by a relations request to GetMyRelations observers via
 * getRelationsSuc, or the code and message via getRelationsFailed. The response is only logged and
 * passed on, not stored.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class GetMyRelationsHandler extends HttpCallback<UserInfo> {
    GetMyRelationsHandler(UserModel userModel, Object obj) {
        super(obj);
        this.userModel = userModel;
    }

    private final UserModel userModel;

    @Override
    public void onSuccess(UserInfo userInfo) {
        Logger.info("UserModel", "get info success---------------------->" + userInfo);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetMyRelations.class).getRelationsSuc(userInfo);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->code" + i + ",s=" + s);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetMyRelations.class).getRelationsFailed(i, s);
    }
}
