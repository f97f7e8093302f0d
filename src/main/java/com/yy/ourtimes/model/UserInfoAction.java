package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.UserProfile2;

import rx.functions.Action1;

/**
 * Applies a fetched third-party profile (nickname, gender, avatar) as the user's base info.
 */
class UserInfoAction implements Action1<UserProfile2> {

    final LoginModel parent;

    UserInfoAction(LoginModel parent) {
        this.parent = parent;
    }

    @Override
    public void call(UserProfile2 userProfile2) {
        applyUserInfo(userProfile2);
    }

    public void applyUserInfo(UserProfile2 userProfile2) {
        parent.fillBaseInfoThirdParty(userProfile2.getNickname(), userProfile2.getGenderInt(),userProfile2.getAvatar());
    }
}
