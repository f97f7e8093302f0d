/*
 * Stand-in for the Sina Weibo SDK's web sign-in (com.sina.weibo.sdk.android, obfuscated name b).
 * a(Activity, d) answers the listener with a token for the stand-in account derived from the app
 * key and redirect URL (see com.sina.weibo.sdk.StandIn); a() forgets the sign-in.
 */
package com.sina.weibo.sdk.android;

import android.app.Activity;

import com.sina.weibo.sdk.StandIn;

public class b {

    private static b instance;
    private String appKey;
    private String redirectUrl;
    private String scope;

    public static synchronized b a(String appKey, String redirectUrl, String scope) {
        if (instance == null) {
            instance = new b();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        instance.scope = scope;
        return instance;
    }

    public void a(Activity activity, final d listener) {
        final String key = appKey;
        final String url = redirectUrl;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(StandIn.token(key, url));
                }
            }
        });
    }

    public void a() {
        scope = null;
    }
}
