/*
 * Receives the token response that LiveSignal requested and continues the login: on success it
 * stores and decodes the token and then sends the login request, and on failure it passes the
 * error to the signal listener.
 */
package com.yy.ourtimes.model.live;

import android.util.Base64;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.util.TextHelper;

class TokenCallback extends HttpCallback<String> {
    final LiveSignal outer;

    TokenCallback(LiveSignal liveSignal, Object cls) {
        super(cls);
        this.outer = liveSignal;
    }

    @Override
    public void onSuccess(String data) {
        Logger.info("LiveSignal", "live gen token success: ");

        // A null or empty body is reported as a failure with code 0 and an empty message.
        if (TextHelper.isEmpty(data)) {
            Logger.error("LiveSignal", "token is null or empty");
            outer.loginFailedNoToken();
        } else {
            // Both the raw string and the URL-safe Base64 decoded bytes are stored on LiveSignal
            // before loginWithToken, which reads loginToken.
            outer.tokenString = data;
            outer.loginToken = Base64.decode(data, Base64.URL_SAFE);
            Logger.info("LiveSignal", "token length: %d", outer.loginToken == null ? 0 : outer.loginToken.length);
            outer.loginWithToken();
        }
    }

    @Override
    public void onFailure(int errCode, String with) {
        Logger.info("LiveSignal", "gen token failed, code: %d, message: %s", errCode, with);

        outer.notifyLoginFailed(errCode, with);
    }
}
