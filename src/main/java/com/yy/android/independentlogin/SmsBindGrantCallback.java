/*
 * Completes a phone login by fetching a grant. On result code "00000", LoginModel merges the
 * parsed entity with the current session's credential. The merged entity takes the session's
 * nickname, account and credential, replaces the session, is saved as JSON under "lastlogininfo",
 * and is posted to the LoginCallback2. Other codes post the parsed entity unchanged, and transport
 * failures post -10090.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/** 手机登录拉取鉴权信息回调 */
class SmsBindGrantCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final LoginCallback2 callback;

    SmsBindGrantCallback(LoginModel loginModel, LoginCallback2 callback) {
        this.loginModel = loginModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", "checkSmsBindPayAccountCode grant result = %s ,code = %s", body, code);

        // Precondition: a login entity must already be set in the session, because the success
        // branch reads its credential, nickname and account.
        LoginEntity sessionInfo = LoginSessionManager.getInstance().getLoginEntity();
        LoginEntity grantResult = LoginResponseParser.parseLoginEntity(body);
        if (grantResult.getResultCode().equals("00000")) {
            String credential = sessionInfo.getCredential();
            LoginEntity grantCallbackResult = LoginModel.mergeGrantEntity(loginModel, grantResult, credential);
            grantCallbackResult.setNickName(sessionInfo.getNickName());
            grantCallbackResult.setAccount(sessionInfo.getAccount());
            grantCallbackResult.setCredential(sessionInfo.getCredential());

            // The session is replaced before the post, so the callback already sees the merged
            // entity.
            LoginSessionManager.getInstance().setLoginEntity(grantCallbackResult);
            loginModel.putString("lastlogininfo", grantCallbackResult.toJson());
            // 通知鉴权
            LoginModel.postCallback(loginModel, grantCallbackResult, callback);
        } else {
            LoginModel.postCallback(loginModel, grantResult, callback);
        }
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        LoginModel.postFailCallback(loginModel, -10090, callback);
    }
}
