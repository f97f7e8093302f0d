/*
 * Base for signing in through an outside account provider. register builds an RxJava chain that
 * runs RegisterRequestSubscribe, then HeaderImageLoadAction on an IO thread, then RegisterAction
 * and RegisterObserver on the main thread. Subclasses turn the provider's response text into a
 * UserInfo. LoadUserInfoCallback turns a missing gender or avatar into a
 * UserInfoNotFilledException on the chain's error path.
 */
package com.yy.ourtimes.model;

import android.content.Context;
import android.text.TextUtils;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.http.FormEntry;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.exception.UserInfoNotFilledException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 第三方登陆和注册抽象类
 */
public abstract class ThirdPartyRegister {
    private static final String TAG = "ThirdPartyRegister";
    public enum RequestMethod {
        GET, POST
    }

    /**
     * Defaults are GET and an empty list, so a subclass that sets neither still reads non-null
     * values.
     */
    RequestMethod requestMethod = RequestMethod.GET;
    List<FormEntry> formEntries = new ArrayList<>();

    /**
     * 设置请求的方式
     */
    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * Passing null empties the current list in place, so formEntries stays non-null. A non-null
     * argument is kept as the same list object, so later changes the caller makes to it show up
     * here.
     */
    public void setFormEntries(List<FormEntry> formEntries) {
        if (formEntries == null) {
            this.formEntries.clear();
        } else {
            this.formEntries = formEntries;
        }
    }

    /**
     * userSource is used only for the log line here, but it must be non-null because toString is
     * called on it.
     */
    public void register(Context context, String accessToken, UserSource userSource) {
        Logger.info(TAG, userSource.toString() + " register");
        Observable<UserInfo> getUserInfoObservable = Observable.create(new RegisterRequestSubscribe(this, accessToken));
        // subscribeOn makes the create callback, which issues the request, start on the main
        // thread. The first observeOn moves each item to an IO thread for HeaderImageLoadAction,
        // and the second moves it back to the main thread for RegisterAction and the observer.
        // Moving these calls changes which thread each step runs on.
        getUserInfoObservable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .doOnNext(new HeaderImageLoadAction(this, context))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new RegisterAction(this))
                .subscribe(new RegisterObserver(this));
    }

    /**
     * 解析用户信息
     * @param respStr 从厂商返回的用户信息
     */
    public abstract UserInfo parseUserInfo(String respStr);

    public abstract void onUserInfoLoaded(UserInfo userInfo);

    public abstract void onUserInfoNotFilled(UserInfo userInfo);

    /**
     * Adapts one AsyncHttp response into exactly one terminal event on the Rx subscriber: onNext
     * followed by onCompleted, or onError.
     */
    class LoadUserInfoCallback implements AsyncHttp.ResultCallback {
        private Subscriber<? super UserInfo> subscriber;

        public LoadUserInfoCallback(Subscriber<? super UserInfo> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onSuccess(String url, int statusCode, String result) {
            Logger.info(TAG, "用户信息:" + result);

            UserInfo userInfo = parseUserInfo(result);
            // Checks run in order: null info, then gender other than 1 or 2 (for example 0), then
            // an empty header URL. The first check that fails sends onError with the parsed info
            // attached, so only complete info reaches onNext.
            if (userInfo == null) {
                subscriber.onError(new UserInfoNotFilledException(userInfo));
            } else if (userInfo.getSex() != 1 && userInfo.getSex() != 2) {
                Logger.error(TAG, "loadUserInfo 性别未知，跳到填信息页:" + userInfo.toString());
                subscriber.onError(new UserInfoNotFilledException(userInfo));
            } else if (TextUtils.isEmpty(userInfo.getHeaderUrl())) {
                Logger.error(TAG, "loadUserInfo 没有头像，跳到填信息页");
                subscriber.onError(new UserInfoNotFilledException(userInfo));
            } else {
                subscriber.onNext(userInfo);
                subscriber.onCompleted();
            }
        }

        @Override
        public void onFailure(String url, int statusCode, int errorNo, Throwable error) {
            // The failure path has no UserInfo, so the exception is built from the message and
            // getUserInfo returns null; error text is appended only when error is non-null.
            String errMsg = "loadUserInfo AsyncHttp.get onFailure" + (error == null ? "" : error.toString());
            Logger.error(TAG, errMsg);
            subscriber.onError(new UserInfoNotFilledException(errMsg));
        }
    }

}
