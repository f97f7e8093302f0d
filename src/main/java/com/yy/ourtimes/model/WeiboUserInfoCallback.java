/*
 * Completes a Weibo user-info subscription from an HTTP reply. The JSON is parsed into
 * ScreenNameEntity, which is emitted and followed by completion only when the gender is not "n"
 * and the avatar is set. Otherwise, and on network failure, the subscriber gets
 * UserInfoNotFilledException. It holds the parsed entity, or only a text detail when the request
 * failed.
 */
package com.yy.ourtimes.model;

import android.text.TextUtils;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.ScreenNameEntity;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.util.GsonHelper;

import rx.Subscriber;

class WeiboUserInfoCallback implements AsyncHttp.ResultCallback {

    final WeiboUserInfoOnSubscribe owner;

    final Subscriber subscriber;

    WeiboUserInfoCallback(WeiboUserInfoOnSubscribe owner, Subscriber s) {
        this.owner = owner;
        subscriber = s;
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {
        ScreenNameEntity entity = GsonHelper.fromJson(response, ScreenNameEntity.class);
        // A gender of "n" counts as unknown, as the log text says, and is checked before the
        // avatar, so an entity failing both is logged for its gender.
        if ("n".equals(entity.getGender())) {
            Logger.error("LoginModel", "loadWeiBoUserInfo 性别未知，跳到填信息页");
            subscriber.onError(new UserInfoNotFilledException(entity));
        } else if(TextUtils.isEmpty(entity.getAvatar())){
            Logger.error("LoginModel", "loadWeiBoUserInfo empty avatar");
            subscriber.onError(new UserInfoNotFilledException(entity));
        } else {
            subscriber.onNext(entity);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, int errorCode, Throwable exception) {
        // A null exception leaves only the fixed prefix in the detail.
        String detail = "loadWeiBoUserInfo onFailure:" + (exception == null ? "" : exception.toString());
        Logger.error("LoginModel", detail);
        subscriber.onError(new UserInfoNotFilledException(detail));
    }
}
