/*
 * Turns the response to a check request into a CheckResult and hands it to the LoginCallback2
 * through LoginModel.postCallback. A request that fails at transport level posts the fixed code
 * -10090 instead. Nothing is reported or stored here.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.CheckResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/** 校验请求回调，解析结果后回调 */
class AuthResultCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final LoginCallback2 callback;

    AuthResultCallback(LoginModel loginModel, LoginCallback2 callback) {
        this.loginModel = loginModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", " result = %s ", body);
        // The parsed result is posted whatever its result code, so the receiving callback decides
        // between success and failure.
        CheckResult result = LoginResponseParser.parseCheckResult(body);
        LoginModel.postCallback(loginModel, result, callback);
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        LoginModel.postFailCallback(loginModel, -10090, callback);
    }
}
