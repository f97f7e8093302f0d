/*
 * Handles the response to an auth-only request. The body is parsed as a grant result. A result
 * code of "00000" calls onGrantSuc(null) and reports a login success. Any other code, or a
 * transport failure, goes to the caller's GrantCallback through LoginModel and is reported against
 * the login URL. On success the callback gets only the signal, with no login entity.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.entity.GrantResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/** 仅鉴权回调,拉取鉴权信息后进行回调 */
class AuthOnlyCallback implements AsyncHttp.ResultCallback {
    /**
     * account is used only in the failure and exception reports and is never passed to the
     * callback.
     */
    final LoginModel loginModel;
    final String account;
    final GrantCallback callback;

    AuthOnlyCallback(LoginModel loginModel, GrantCallback callback, String account) {
        this.loginModel = loginModel;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", "doAuthOnly  result = %s ", body);
        GrantResult grantResult = LoginResponseParser.parseGrantResult(body);
        // Calling equals on the literal keeps a null result code on the failure branch instead of
        // throwing.
        if ("00000".equals(grantResult.getResultCode())) {
            callback.onGrantSuc(null);
            LoginModel.reportLoginSuccess(loginModel, 1);
        } else {
            // 通知失败
            LoginModel.postCallback(loginModel, grantResult, callback);
            LoginModel.reportFailure(loginModel, grantResult, account, 1,
                LoginConfig.INSTANCE.getLoginUrl());
        }
    }

    /**
     * A network failure gives the caller the fixed code -10090, and the HTTP code and error go to
     * the exception report; the reason argument is not used.
     */
    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        // 拉取鉴权信息失败
        LoginModel.postFailCallback(loginModel, -10090, callback);
        LoginModel.reportException(loginModel, account, 1,
            LoginConfig.INSTANCE.getLoginUrl(), code, error);
    }
}
