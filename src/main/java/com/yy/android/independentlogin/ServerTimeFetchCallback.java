/*
 * Turns the reply of a server-time request into a string with LoginResponseParser.parseServerTime.
 * It hands that string straight to the FetchServerTimeCallback on whatever thread invoked
 * onSuccess. The failure path differs: it goes through the owner's postFailCallback with -10129
 * instead of calling the callback directly.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.FetchServerTimeCallback;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.androidlib.util.http.AsyncHttp;

class ServerTimeFetchCallback implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final FetchServerTimeCallback callback;

    ServerTimeFetchCallback(LoginModel owner, FetchServerTimeCallback callback) {

        this.owner = owner;
        this.callback = callback;

    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {
        LoginLog.debug("LoginModel", "  fetch server time query result = %s ", data);

        String servertime = LoginResponseParser.parseServerTime(data);
        callback.onFetchServerTimeSuccess( servertime);

    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {

        owner.postFailCallback(-10129, callback);
    }
}
