/*
 * Stand-in for the Tencent Weibo SDK's client-app sign-in (com.tencent.weibo.android.component.sso):
 * there is no client app. "Installed" answers from the system property
 * "standin.tencentweibo.installed" (default false, which sends the project to its web sign-in);
 * when installed, auth answers onAuthPassed with a token for a stand-in account derived from the
 * registered app key and secret.
 */
package com.tencent.weibo.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long appKey;
    private static String appSecret;
    private static OnAuthListener listener;

    public static void register(Context context, long key, String secret, OnAuthListener authListener) {
        appKey = key;
        appSecret = secret;
        listener = authListener;
    }

    public static void unregister(Context context) {
        listener = null;
    }

    public static void auth(Context context, String name) {
        final OnAuthListener target = listener;
        if (target == null) {
            return;
        }
        final boolean installed = Boolean.getBoolean("standin.tencentweibo.installed");
        final long account = ((appKey + "|" + appSecret).hashCode() & 0x7fffffffL);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!installed) {
                    target.onWeiBoNotInstalled();
                    return;
                }
                WeiboToken token = new WeiboToken();
                token.accessToken = "standin-tweibo-" + Long.toHexString(account);
                token.openID = String.format("%032X", account);
                token.refreshToken = "standin-tweibo-refresh-" + Long.toHexString(account);
                token.omasToken = "";
                token.omasKey = "";
                token.expiresIn = 604800;
                target.onAuthPassed("standin_" + account, token);
            }
        });
    }
}
