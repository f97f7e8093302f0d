/*
 * Fetches the signed-in user's info each time the observable is subscribed. It posts the current
 * uid to /user/get through the owner's httpClient, and UserInfoResponseHandler later emits the
 * decoded UserInfo to this subscriber or fails it. The uid is read at subscription, not when the
 * observable is built.
 */
package com.yy.ourtimes.model.http;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.request.SocialParams;

import rx.Observable;
import rx.Subscriber;

/**
 * Requests the current user's info; the result is delivered by
 * {@link UserInfoResponseHandler}.
 */
class UserInfoOnSubscribe implements Observable.OnSubscribe<UserInfo> {

    final AccountHttpClient owner;

    UserInfoOnSubscribe(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public void call(Subscriber<? super UserInfo> subscriber) {
        owner.httpClient.postObject("/user/get",
                new SocialParams.OtherUidOnlyParams(LoginSessionManager.getInstance().getUid()),
                new UserInfoResponseHandler(this,
                        UserInfo.class,
                        subscriber));
    }
}
