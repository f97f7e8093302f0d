/*
 * Parses a user-info update response as a LoginResult and posts it to the LoginCallback2 whatever
 * its result code; a transport failure posts the fixed code -10090. This class itself stores
 * nothing in the session or preferences.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.androidlib.util.http.AsyncHttp;

/** 更新用户回调 */
class UserInfoUpdateCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final LoginCallback2 callback;

    UserInfoUpdateCallback(LoginModel loginModel, LoginCallback2 callback) {
        this.loginModel = loginModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        LoginLog.info("LoginModel", "  userinfo update result = %s ", body);
        LoginResult result = LoginResponseParser.parseLoginResult(body);
        LoginModel.postCallback(loginModel, result, callback);
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
        LoginModel.postFailCallback(loginModel, -10090, callback);
    }
}
