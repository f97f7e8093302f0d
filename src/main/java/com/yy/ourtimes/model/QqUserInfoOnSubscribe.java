package com.yy.ourtimes.model;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.ourtimes.entity.UserProfile2;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.session.PlatformSession;
import com.yy.ourtimes.session.QqSession;

import rx.Observable;
import rx.Subscriber;

class QqUserInfoOnSubscribe implements Observable.OnSubscribe<UserProfile2> {

    final LoginModel parent;

    QqUserInfoOnSubscribe(LoginModel parent) {
        this.parent = parent;
    }

    @Override
    public void call(Subscriber<? super UserProfile2> subscriber) {
        loadQqUserInfo(subscriber);
    }

    public void loadQqUserInfo(Subscriber<? super UserProfile2> subscriber) {
        PlatformSession platformSession = QqSession.getInstance(parent.context);

        // An expired session ends the stream with UserInfoNotFilledException before any request is
        // made. A downstream onError can treat that exception as info not filled.
        if (platformSession.isExpired()) {
            subscriber.onError(new UserInfoNotFilledException("WECHAT TOKEN IS EXPIRED"));
            return;
        }

        String openId = platformSession.getOpenId();
        // The query carries the session's access token and open id, together with a consumer key.
        String params = "?access_token=" + platformSession.getAccessToken() + "&oauth_consumer_key=YOUR_QQ_APP_ID&openid=" + openId;
        String address = "https://graph.qq.com/user/get_user_info" + params;
        AsyncHttp.get(address, new QqUserInfoCallback(this, subscriber));

    }
}
