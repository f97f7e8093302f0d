/*
 * Observer for the Weibo user-info stream. Its error path calls LoginModel.onBaseInfoNotFilled,
 * passing along the user info carried by a UserInfoNotFilledException.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.ScreenNameEntity;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.exception.UserInfoNotFilledException;

import rx.Observer;

class WeiboInfoObserver implements Observer {

    final LoginModel loginModel;

    WeiboInfoObserver(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void onCompleted() {
        //do nothing
    }

    @Override
    public void onError(Throwable e) {
        // Any other Throwable type leads to onBaseInfoNotFilled(null); unlike the WeChat observer,
        // nothing is logged here.
        UserInfo userInfo = (e instanceof UserInfoNotFilledException) ? ((UserInfoNotFilledException) e).getUserInfo() : null;
        loginModel.onBaseInfoNotFilled(userInfo);
    }

    @Override
    public void onNext(Object object) {
        handleInfo((ScreenNameEntity) object);
    }

    public void handleInfo(ScreenNameEntity entity) {

    }
}
