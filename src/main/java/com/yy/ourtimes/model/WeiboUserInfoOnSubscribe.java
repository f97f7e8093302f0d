/*
 * Source of an Observable that fetches the current Weibo user's profile. On subscription it checks
 * WeiboSession: if the token has expired it fails at once with UserInfoNotFilledException.
 * Otherwise it requests the Weibo user-show API with the access token and uid. The reply is
 * handled by WeiboUserInfoCallback, which emits to the same subscriber.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.ourtimes.entity.ScreenNameEntity;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.session.WeiboSession;

import rx.Observable;
import rx.Subscriber;

class WeiboUserInfoOnSubscribe implements Observable.OnSubscribe {
    final LoginModel loginModel;

    WeiboUserInfoOnSubscribe(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void call(Object object) {
        // The raw Subscriber is cast so the typed fetch method can be called.
        fetchWeiboUserInfo((Subscriber) object);
    }

    public void fetchWeiboUserInfo(Subscriber<? super ScreenNameEntity> subscriber) {
        if (WeiboSession.getInstance(loginModel.context).isExpired()) {
            String detail = "WEIBO TOKEN IS EXPIRED";
            subscriber.onError(new UserInfoNotFilledException(detail));
        } else {
            // The open id must be numeric, or Long.parseLong throws NumberFormatException inside
            // the subscription call.
            long uid = Long.parseLong(WeiboSession.getInstance(loginModel.context).getOpenId());
            StringBuilder strb = new StringBuilder();
            strb.append("?access_token=").append(WeiboSession.getInstance(loginModel.context).getAccessToken()).append("&uid=").append(uid);
            String url = "https://api.weibo.com/2/users/show.json" + strb.toString();
            AsyncHttp.get(url, new WeiboUserInfoCallback(this, subscriber));
        }
    }
}
