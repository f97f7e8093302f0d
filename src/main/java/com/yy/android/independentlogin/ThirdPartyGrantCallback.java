/*
 * Handles a login grant response. On result code "00000", the parsed GrantResult is passed with
 * uid, account and the GrantCallback to LoginModel.grantAndCallback. Other codes are posted and
 * reported as failures against the login URL. Transport failures post -10090 and report the
 * exception. Both reports are keyed by uid, not account.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.entity.GrantResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/** 登陆鉴权回调  成功时继续处理鉴权结果,失败时回调并上报 */
class ThirdPartyGrantCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final String account;
    final String uid;
    final GrantCallback callback;

    ThirdPartyGrantCallback(LoginModel loginModel, String uid, String account, GrantCallback callback) {
        this.loginModel = loginModel;
        this.uid = uid;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", " result = %s ,code = %s", body, code);
        GrantResult grantResult = LoginResponseParser.parseGrantResult(body);
        // Calling equals on the literal keeps a null result code on the failure branch.
        if ("00000".equals(grantResult.getResultCode())) {
            LoginModel.grantAndCallback(loginModel, grantResult, uid, account, callback);
        } else {
            LoginModel.postCallback(loginModel, grantResult, callback);
            // The callback is notified before the failure is reported, so a problem while
            // reporting cannot hold back the notification.
            LoginModel.reportFailure(loginModel, grantResult, uid, 1,
                LoginConfig.INSTANCE.getLoginUrl());
        }
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        // 拉取鉴权信息失败
        LoginModel.postFailCallback(loginModel, -10090, callback);
        LoginModel.reportException(loginModel, uid, 1,
            LoginConfig.INSTANCE.getLoginUrl(), code, error);
    }
}
