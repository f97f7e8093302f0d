/*
 * Source of an Observable that fetches the current WeChat user's profile. On subscription it reads
 * WechatSession: if the token has expired it fails at once with UserInfoNotFilledException.
 * Otherwise it requests the WeChat user-info API with the access token and open id. The reply is
 * handled by WeChatUserInfoCallback, which emits to the same subscriber.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.ourtimes.entity.WeChatUserEntity;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.session.PlatformSession;
import com.yy.ourtimes.session.WechatSession;

import rx.Observable;
import rx.Subscriber;

class WeChatUserInfoOnSubscribe implements Observable.OnSubscribe {
    final LoginModel loginModel;

    WeChatUserInfoOnSubscribe(LoginModel owner) {
        loginModel = owner;
    }

    @Override
    public void call(Object object) {
        // The raw Subscriber is cast so the typed fetch method can be called.
        fetchWeChatUserInfo((Subscriber) object);
    }

    public void fetchWeChatUserInfo(Subscriber<? super WeChatUserEntity> subscriber) {
        PlatformSession weChatSession = WechatSession.getInstance(loginModel.context);
        if (weChatSession.isExpired()) {
            String detail = "WECHAT TOKEN IS EXPIRED";
            subscriber.onError(new UserInfoNotFilledException(detail));
        } else {
            // The open id is passed as a string, unlike the Weibo path, which parses its id as a
            // long.
            String uid = weChatSession.getOpenId();
            StringBuilder strb = new StringBuilder();
            strb.append("?access_token=").append(weChatSession.getAccessToken()).append("&openid=").append(uid);
            String url = "https://api.weixin.qq.com/sns/userinfo" + strb.toString();
            AsyncHttp.get(url, new WeChatUserInfoCallback(this, subscriber));
        }
    }
}
