/*
 * Handles the grant response of an SNS login. On result code "00000", LoginModel merges the parsed
 * entity with account, and nickName, headUrl and account become its nickname, account and
 * credential. The stored "SNS_LAST_LOGIN_INFO" is then cleared, the entity goes straight to the
 * GrantCallback, and a success is reported. Other codes are posted and reported as failures
 * against the SNS login URL. Transport failures post -10090 and report the exception; both reports
 * are keyed by headUrl.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/**
 * The profile values given at construction are applied only to a successful grant.
 */
class SnsGrantCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final String account;
    final String nickName;
    final String headUrl;
    final GrantCallback callback;

    SnsGrantCallback(LoginModel loginModel, String account, String nickName, String headUrl, GrantCallback callback) {
        this.loginModel = loginModel;
        this.account = account;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", " grant result = %s ,code = %s", body, code);

        LoginEntity grantResult = LoginResponseParser.parseLoginEntity(body);
        if (grantResult.getResultCode().equals("00000")) {
            LoginEntity grantCallbackResult = LoginModel.mergeGrantEntity(loginModel, grantResult, account);
            grantCallbackResult.setNickName(nickName);
            grantCallbackResult.setAccount(headUrl);
            grantCallbackResult.setCredential(account);

            // On success, onGrantSuc is called directly rather than through
            // LoginModel.postCallback, which the failure branch uses.
            loginModel.putString("SNS_LAST_LOGIN_INFO", "");

            // 通知鉴权回调
            callback.onGrantSuc(grantCallbackResult);
            LoginModel.reportLoginSuccess(loginModel, 1);
        } else {
            LoginModel.postCallback(loginModel, grantResult, callback);
            //通知失败后上报
            LoginModel.reportFailure(loginModel, grantResult, headUrl, 1,
                LoginConfig.INSTANCE.getSnsLoginUrl());
        }
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        // 拉取鉴权信息失败
        LoginModel.postFailCallback(loginModel, -10090, callback);
        LoginModel.reportException(loginModel, headUrl, 1,
            LoginConfig.INSTANCE.getSnsLoginUrl(), code, error);
    }
}
