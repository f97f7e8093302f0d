/*
 * Stand-in for the Sina Weibo SDK's app sign-in settings (com.sina.weibo.sdk.auth, obfuscated
 * name b).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class b {
    public final Context context;
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public b(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
