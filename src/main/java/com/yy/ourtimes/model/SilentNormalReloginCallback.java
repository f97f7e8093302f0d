/*
 * Receives the result of a background relogin through the login library's GrantCallback. All three
 * handlers log; onGrantSuc also refreshes the uid held by LoginStatHelper. Neither success nor
 * failure calls back into LoginModel.
 */
package com.yy.ourtimes.model;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.statistics.LoginStatHelper;

class SilentNormalReloginCallback implements GrantCallback {
    final LoginModel loginModel;

    SilentNormalReloginCallback(LoginModel owner) {
        loginModel = owner;
    }

    @Override
    public void onFail(int errorCode, String errorDesc) {
        Logger.error("LoginModel", "silent normal relogin onFail, code: %d, message: %s", errorCode, errorDesc);
    }

    @Override
    public void onGrantSuc(LoginEntity loginEntity) {

        // The statistics uid is refreshed only on a successful grant, not in onSuc.
        LoginStatHelper.INSTANCE.setHiidoUid();

        Logger.info("LoginModel", "silent normal relogin on relogin success");
    }

    @Override
    public void onSuc(LoginResult loginResult) {
        Logger.info("LoginModel", "silent normal relogin onSuc");
    }
}
