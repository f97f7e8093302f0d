/*
 * Stand-in for the Sina Weibo SDK's client-app sign-in (com.sina.weibo.sdk.auth.a, obfuscated name
 * a). a(c) answers the listener with a token for the stand-in account derived from the app key
 * and redirect URL (see com.sina.weibo.sdk.StandIn); there is no client app, so a(int,int,Intent)
 * has no result to read.
 */
package com.sina.weibo.sdk.auth.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.StandIn;
import com.sina.weibo.sdk.auth.b;
import com.sina.weibo.sdk.auth.c;

public class a {

    private final b authInfo;

    public a(Activity activity, b authInfo) {
        this.authInfo = authInfo;
    }

    public void a(final c listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(StandIn.token(authInfo.appKey, authInfo.redirectUrl));
                }
            }
        });
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
