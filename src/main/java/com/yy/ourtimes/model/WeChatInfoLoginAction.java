/*
 * Action that passes a WeChat user's nickname, gender as an int and avatar to
 * LoginModel.fillBaseInfoThirdParty. The avatar is whatever the entity holds at that moment: a
 * URL, or a local path if an earlier step replaced it.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.WeChatUserEntity;

import rx.functions.Action1;

class WeChatInfoLoginAction implements Action1 {

    final LoginModel loginModel;

    WeChatInfoLoginAction(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void call(Object object) {
        loginWithUserInfo((WeChatUserEntity) object);
    }

    public void loginWithUserInfo(WeChatUserEntity entity) {
        loginModel.fillBaseInfoThirdParty(entity.getNickname(), entity.getGenderInt(), entity.getAvatar());
    }
}
