/*
 * Action that passes a Weibo user's screen name, gender as an int and avatar to
 * LoginModel.fillBaseInfoThirdParty. The avatar is whatever the entity holds at that moment: a
 * URL, or a local path if an earlier step replaced it.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.ScreenNameEntity;

import rx.functions.Action1;

class WeiboInfoLoginAction implements Action1 {

    final LoginModel loginModel;

    WeiboInfoLoginAction(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void call(Object object) {
        loginWithUserInfo((ScreenNameEntity) object);
    }

    public void loginWithUserInfo(ScreenNameEntity entity) {
        loginModel.fillBaseInfoThirdParty(entity.getScreenName(), entity.getGenderInt(), entity.getAvatar());
    }
}
