/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth): there is no QQ server or client app.
 * login answers the listener with a token for a stand-in account derived from the app id
 * ({"access_token", "expires_in", "openid"}); a share answers {"ret":0} with the shared title and
 * is kept in "shared" (what QQ would have posted: req_type 1 QQ, 0 QZone); logout forgets the
 * session. Answers come on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The shares sent to QQ and QZone, oldest first. */
    public static final java.util.List<Bundle> shared = new java.util.concurrent.CopyOnWriteArrayList<Bundle>();

    private final String appId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        try {
            long account = (("qq|" + appId).hashCode() & 0x7fffffffL);
            String openId = String.format("%032X", account);
            accessToken = "standin-qq-" + Long.toHexString(account);
            expiresAt = System.currentTimeMillis() + 7776000L * 1000;
            JSONObject result = new JSONObject();
            result.put("ret", 0);
            result.put("access_token", accessToken);
            result.put("expires_in", "7776000");
            result.put("openid", openId);
            complete(listener, result);
        } catch (Exception e) {
            error(listener, e);
        }
    }

    public void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        try {
            shared.add(params);
            JSONObject result = new JSONObject();
            result.put("ret", 0);
            result.put("title", params == null ? null : params.getString("title"));
            complete(listener, result);
        } catch (Exception e) {
            error(listener, e);
        }
    }

    /**
     * Results travel through the listener directly in the stand-in; there is no activity result.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void handleLoginData(Intent data, IUiListener listener) {
    }

    private static void complete(final IUiListener listener, final Object result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        });
    }

    private static void error(final IUiListener listener, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(-1, String.valueOf(e.getMessage()), e.toString()));
                }
            }
        });
    }
}
