/*
 * Stand-in for the Sina Weibo SDK's API factory (com.sina.weibo.sdk.api.a, obfuscated name t).
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class t {

    public static h a(Context context, String appKey) {
        return new h(context, appKey);
    }
}
