/*
 * Carries the token and user id of an SNS refresh request through to its reply. A reply body goes,
 * with both values and the listener, to the owner's handleSnsRefreshResponse, with no parsing
 * here. A transport failure posts -10106 to the listener.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.SnsRefreshListener;
import com.yy.androidlib.util.http.AsyncHttp;

/**
 * sns refresh http request callback
 */
class SnsRefreshCallback2 implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final String token;
    final String userId;
    final SnsRefreshListener callback;

    SnsRefreshCallback2( LoginModel owner, String token, String userId, SnsRefreshListener callback ) {

        this.owner = owner;
        this.token = token;
        this.userId = userId;
        this.callback = callback;

    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {
        owner.handleSnsRefreshResponse(data, token, userId, callback);
    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {
        owner.postFailCallback(-10106, callback);
    }



}
