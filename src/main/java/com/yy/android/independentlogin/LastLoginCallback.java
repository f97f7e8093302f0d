/*
 * Handles the response to a login made with the saved last-login info. The body is parsed as a
 * LoginResult, and the stored "lastlogininfo" is cleared before the result is posted to the
 * LoginCallback2. A transport failure posts the fixed code -10106 and leaves the saved info in
 * place.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/** 使用最后一次登陆信息的请求回调, 成功时清除保存的登录信息 */
class LastLoginCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final LoginCallback2 callback;

    LastLoginCallback(LoginModel loginModel, LoginCallback2 callback) {
        this.loginModel = loginModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", " result = %s ", body);
        LoginLog.info("devtrace", " result = %s ", body);
        LoginResult result = LoginResponseParser.parseLoginResult(body);
        // This runs for any parsed response, not only successful ones, so the stored info is gone
        // even when the result code reports an error.
        loginModel.putString("lastlogininfo", "");
        LoginModel.postCallback(loginModel, result, callback);
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        LoginModel.postFailCallback(loginModel, -10106, callback);
    }
}
