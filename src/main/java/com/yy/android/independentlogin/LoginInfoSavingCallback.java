/*
 * Adapts a GrantCallback so that the session follows the outcome. On success, the grantInfo given
 * at construction becomes the current login and is forwarded; the entity passed to onGrantSuc is
 * ignored. On failure, the session's login entity is cleared before the code and message are
 * forwarded.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;

/** 鉴权回调，存储grant结果，然后通知外部 */
class LoginInfoSavingCallback implements GrantCallback {
    final Login login;
    final LoginEntity grantInfo;
    final GrantCallback callback;

    LoginInfoSavingCallback(Login login, LoginEntity grantInfo, GrantCallback callback) {
        this.login = login;
        this.grantInfo = grantInfo;
        this.callback = callback;
    }

    @Override
    public void onSuc(LoginResult loginResult) {
    }

    @Override
    public void onGrantSuc(LoginEntity grantResult) {
        LoginSessionManager.getInstance().setLoginEntity(grantInfo);
        // 通知grant成功
        callback.onGrantSuc(grantInfo);
    }

    @Override
    public void onFail(int resCode, String failMsg) {
        // Clearing first means a callback that reads LoginSessionManager during onFail already
        // sees no login.
        LoginSessionManager.getInstance().setLoginEntity(null);
        // 通知外部grant失败
        callback.onFail(resCode, failMsg);
    }
}
