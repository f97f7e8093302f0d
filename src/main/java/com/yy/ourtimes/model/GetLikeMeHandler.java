/*
 * Forwards the UserInfo list from a like-me request to GetLikeMe observers through getLikeMeSuc,
 * or the error code and message through getLikeMeFail. Unlike most handlers here, it writes no log
 * and changes no state.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

class GetLikeMeHandler extends HttpCallback<ArrayList<UserInfo>> {
    GetLikeMeHandler(UserModel userModel, Object obj) {
        super(obj);
        this.userModel = userModel;
    }

    private final UserModel userModel;

    @Override
    public void onSuccess(ArrayList<UserInfo> arrayList) {
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetLikeMe.class).getLikeMeSuc(arrayList);
    }

    @Override
    public void onError(int i, String s) {
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetLikeMe.class).getLikeMeFail(i, s);

    }
}
