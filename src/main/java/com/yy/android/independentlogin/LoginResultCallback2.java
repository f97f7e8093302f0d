/*
 * Forwards a login-style HTTP reply: the body is logged, parsed into a LoginResult and passed with
 * the caller's callback to the owner's postSuccessCallback, with no check of the result code here.
 * A transport failure instead goes to postFailCallback with -10106, so the callback sees either a
 * parsed result or that error code.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.androidlib.util.http.AsyncHttp;

class LoginResultCallback2 implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final LoginCallback2 callback;

    LoginResultCallback2(LoginModel owner, LoginCallback2 callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {
        LoginLog.info("LoginModel", " result = %s ", data);

        final LoginResult result = LoginResponseParser.parseLoginResult(data);

        owner.postSuccessCallback(result, callback);

    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {

        owner.postFailCallback(-10106, callback);
    }
}
