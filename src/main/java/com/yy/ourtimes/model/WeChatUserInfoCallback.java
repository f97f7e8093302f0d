/*
 * Completes a WeChat user-info subscription from an HTTP reply. The JSON is parsed into
 * WeChatUserEntity, which is emitted and followed by completion only when both the sex field and
 * the avatar are set. Otherwise, and on network failure, the subscriber gets
 * UserInfoNotFilledException. It holds the parsed entity when there is one, or only a text detail
 * when the request itself failed.
 */
package com.yy.ourtimes.model;

import android.text.TextUtils;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.WeChatUserEntity;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.util.GsonHelper;

import rx.Subscriber;

class WeChatUserInfoCallback implements AsyncHttp.ResultCallback {
    final WeChatUserInfoOnSubscribe weChatInfoOnSubscribe;
    final Subscriber subscriber;

    WeChatUserInfoCallback(WeChatUserInfoOnSubscribe owner, Subscriber s) {
        weChatInfoOnSubscribe = owner;
        subscriber = s;
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {
        WeChatUserEntity entity = GsonHelper.fromJson(response, WeChatUserEntity.class);
        Logger.info("LoginModel", "微信用户信息:" + response);
        // sex 0 means the gender is unknown
        if (entity.getSex() == 0) {
            Logger.error("LoginModel", "loadWeChatUserInfo 性别未知，跳到填信息页:" + entity.toString());
            subscriber.onError(new UserInfoNotFilledException(entity));
        } else if (TextUtils.isEmpty(entity.getAvatar())) {
            Logger.error("LoginModel", "loadWeChatUserInfo 没有头像，跳到填信息页:" + entity.toString());
            subscriber.onError(new UserInfoNotFilledException(entity));
        } else {
            subscriber.onNext(entity);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, int errorCode, Throwable exception) {
        // A null exception leaves only the fixed prefix in the detail.
        String detail = "loadWeChatUserInfo onFailure:" + (exception == null ? "" : exception.toString());
        Logger.error("LoginModel", detail);
        subscriber.onError(new UserInfoNotFilledException(detail));
    }
}
