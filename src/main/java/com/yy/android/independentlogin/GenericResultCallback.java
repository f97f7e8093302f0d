/*
 * Handles an HTTP reply by logging the raw body, parsing it into a LoginResult and handing it to
 * the owner's postSuccessCallback. A transport failure instead goes to postFailCallback with
 * -10090. Both paths pass the caller's callback to the owner rather than calling it here.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.androidlib.util.http.AsyncHttp;

class GenericResultCallback implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final LoginCallback2 callback;

    GenericResultCallback(LoginModel owner, LoginCallback2 callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {
        LoginLog.info("LoginModel", " Result = %s ", data);

        final LoginResult result = LoginResponseParser.parseLoginResult(data);

        // No result code is checked here, so any body that reaches onSuccess goes down the success
        // path.
        owner.postSuccessCallback(result, callback);

    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {

        owner.postFailCallback(-10090, callback);
    }
}
