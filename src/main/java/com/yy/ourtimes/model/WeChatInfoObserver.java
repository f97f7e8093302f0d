/*
 * Observer for the WeChat user-info stream. Its error path logs and then calls
 * LoginModel.onBaseInfoNotFilled, passing along the user info carried by a
 * UserInfoNotFilledException.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.WeChatUserEntity;
import com.yy.ourtimes.exception.UserInfoNotFilledException;

import rx.Observer;

class WeChatInfoObserver implements Observer {

    final LoginModel loginModel;

    WeChatInfoObserver(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void onCompleted() {
        //do nothing
    }

    /**
     * 跳到填信息页
     */
    @Override
    public void onError(Throwable e) {
        Logger.error("LoginModel", "loadWeChatUserInfo onError go to onBaseInfoNotFilled");
        // Any other Throwable type leads to onBaseInfoNotFilled(null).
        UserInfo userInfo = (e instanceof UserInfoNotFilledException) ? ((UserInfoNotFilledException) e).getUserInfo() : null;
        loginModel.onBaseInfoNotFilled(userInfo);
    }

    @Override
    public void onNext(Object object) {
        handleInfo((WeChatUserEntity) object);
    }

    public void handleInfo(WeChatUserEntity entity) {

    }
}
