/*
 * Logs the requested URL, at info level on success and error level on failure; the status code,
 * body and error are not logged.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.log.LoginLog;
import com.yy.androidlib.util.http.AsyncHttp;

/** 记录请求地址的访问结果 */
class UrlLogCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;

    UrlLogCallback(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", " url = %s", url);
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        LoginLog.error("LoginModel", " url = %s", url);
    }
}
