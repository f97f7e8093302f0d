/*
 * Posts a login response to the LoginCallback2 in every case. A body is parsed into a LoginResult,
 * while a transport failure posts null. The callback therefore receives no error code from this
 * class on a network failure.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/** 登陆结果回调 无论结果如何,都回调 */
class LoginResultCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final LoginCallback2 callback;

    LoginResultCallback(LoginModel loginModel, LoginCallback2 callback) {
        this.loginModel = loginModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", " result = %s ", body);
        LoginResult result = LoginResponseParser.parseLoginResult(body);
        LoginModel.postCallback(loginModel, result, callback);
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        // The HTTP code, reason and error are all dropped here.
        LoginModel.postCallback(loginModel, null, callback);
    }
}
