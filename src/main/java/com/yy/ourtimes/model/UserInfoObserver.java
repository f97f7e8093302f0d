package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserProfile2;
import com.yy.ourtimes.exception.UserInfoNotFilledException;

import rx.Observer;

class UserInfoObserver implements Observer<UserProfile2> {

    final LoginModel parent;

    UserInfoObserver(LoginModel parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        UserInfo userInfo = null;
        // Only a UserInfoNotFilledException supplies prefilled info; any other error passes null,
        // so that step starts with no data.
        if (e instanceof UserInfoNotFilledException) {
            userInfo = ((UserInfoNotFilledException) e).getUserInfo();
        }
        parent.onBaseInfoNotFilled(userInfo);
    }

    @Override
    public void onNext(UserProfile2 userInfo) {
        onUserInfoReceived(userInfo);
    }

    public void onUserInfoReceived(UserProfile2 userProfile2) {
    }
}
