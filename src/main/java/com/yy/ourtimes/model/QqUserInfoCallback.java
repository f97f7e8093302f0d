/*
 * Completes an RxJava subscription with a QQ user profile fetched over HTTP. The JSON reply is
 * parsed into UserProfile2 and emitted, followed by completion. If the avatar is empty or the
 * request fails, the subscriber instead gets UserInfoNotFilledException. That exception carries
 * the parsed profile when one exists, or only a text detail on network failure.
 */
package com.yy.ourtimes.model;

import android.text.TextUtils;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.UserProfile2;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.util.GsonHelper;

import rx.Subscriber;

class QqUserInfoCallback implements AsyncHttp.ResultCallback {

    final QqUserInfoOnSubscribe model;
    final Subscriber subscriber;

    QqUserInfoCallback(QqUserInfoOnSubscribe model, Subscriber subscriber) {
        this.model = model;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {
        UserProfile2 userProfile = GsonHelper.fromJson(response, UserProfile2.class);
        // An empty avatar counts as incomplete info; onError ends the stream, so onCompleted is
        // not called on this path.
        if (TextUtils.isEmpty(userProfile.getAvatar())) {
            Logger.error("LoginModel", "loadQQUserInfo 没有头像，跳到填信息页");
            subscriber.onError(new UserInfoNotFilledException(userProfile));
        } else {
            subscriber.onNext(userProfile);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, int errorCode, Throwable exception) {
        // A null exception leaves only the fixed prefix in the detail.
        String detail = "loadQQUserInfo AsyncHttp.get onFailure" + (exception == null ? "" : exception.toString());
        Logger.error("LoginModel", detail);
        subscriber.onError(new UserInfoNotFilledException(detail));
    }
}
