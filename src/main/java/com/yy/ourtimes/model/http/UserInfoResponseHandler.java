/*
 * Completes a user-info request for one subscriber. A success emits the UserInfo, even a null one,
 * and completes; a failure sends the code and message to GetMyInfo observers and then calls
 * onError.
 */
package com.yy.ourtimes.model.http;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import rx.Subscriber;

/**
 * Forwards the user info response of {@link UserInfoOnSubscribe} to its subscriber.
 */
class UserInfoResponseHandler extends HttpCallback<UserInfo> {

    final UserInfoOnSubscribe parent;
    final Subscriber subscriber;

    UserInfoResponseHandler(UserInfoOnSubscribe loadUserOnSubscribe, Object typeRef, Subscriber subscriber) {
        super(typeRef);
        parent = loadUserOnSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        Logger.info("UserInfoClient", "get my userInfo success---------------------->" + userInfo);
        subscriber.onNext(userInfo);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int i, String s) {
        Logger.info("UserInfoClient", "get my userInfo failed---------------------->" + "code" + i + ",s=" + s);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetMyInfo.class).getMyInfoFailed(i, s);
        // The subscriber gets a plain Exception without the code or message, so only the observers
        // above see why the request failed.
        subscriber.onError(new Exception());
    }
}
