/*
 * Part of the stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): there is no Weibo server or
 * client app. Sign-in answers with a token for a stand-in account derived from the app key and
 * redirect URL it was given; "is the Weibo app installed" answers from the system property
 * "standin.weibo.installed" (default false). What is shared (a client request, or a status posted
 * through the web API as {"text", "pic"}) is kept in "shared".
 */
package com.sina.weibo.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class StandIn {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The shares sent to Weibo, oldest first. */
    public static final java.util.List<Object> shared = new java.util.concurrent.CopyOnWriteArrayList<Object>();

    public static boolean appInstalled() {
        return Boolean.getBoolean("standin.weibo.installed");
    }

    /**
     * The sign-in result: access_token, expires_in and remind_in (seconds), uid.
     */
    public static Bundle token(String appKey, String redirectUrl) {
        String seed = appKey + "|" + redirectUrl;
        long uid = (seed.hashCode() & 0x7fffffffL) + 1000000000L;
        Bundle values = new Bundle();
        values.putString("access_token", "standin-weibo-" + Long.toHexString(uid) + "-" + Integer.toHexString(appKey == null ? 0 : appKey.hashCode()));
        values.putString("expires_in", "86400");
        values.putString("remind_in", "86400");
        values.putString("uid", String.valueOf(uid));
        return values;
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
