/*
 * Relays the reply to a user-info update: the body is logged, parsed as a plain LoginResult and
 * posted to the callback through the owner's postSuccessCallback, with no check of its result code
 * here. A transport failure is reported as -10106 through postFailCallback, so the callback learns
 * the outcome either way.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.androidlib.util.http.AsyncHttp;

class UserInfoUpdateCallback2 implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final LoginCallback2 callback;

    UserInfoUpdateCallback2(LoginModel owner, LoginCallback2 callback ) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {
        LoginLog.info("LoginModel", "  userinfo update result = %s ", data);

        final LoginResult result = LoginResponseParser.parseLoginResult(data);

        owner.postSuccessCallback(result, callback);

    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {

        owner.postFailCallback(-10106, callback);
    }
}
