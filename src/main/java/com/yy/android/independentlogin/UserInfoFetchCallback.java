/*
 * Parses a user-info reply with LoginResponseParser.parseUserInfo and posts the UserInfoResult to
 * the callback through the owner's postSuccessCallback, logging nothing. A transport failure posts
 * -10106 through postFailCallback instead.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.UserInfoCallback2;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.entity.UserInfoResult;
import com.yy.androidlib.util.http.AsyncHttp;

class UserInfoFetchCallback implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final UserInfoCallback2 callback;

    UserInfoFetchCallback(LoginModel owner, UserInfoCallback2 callback ) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {

        final UserInfoResult result = LoginResponseParser.parseUserInfo(data);

        owner.postSuccessCallback(result, callback);

    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {

        owner.postFailCallback(-10106, callback);
    }
}
