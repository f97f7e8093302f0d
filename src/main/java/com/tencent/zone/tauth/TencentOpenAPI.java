package com.tencent.zone.tauth;

import com.tencent.zone.tauth.bean.OpenId;
import com.tencent.zone.tauth.http.Callback;
import com.yy.android.sharesdk.http.HttpCallback;
import com.yy.android.sharesdk.http.HttpClient;
import com.yy.android.sharesdk.http.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QZone open API calls (graph.qq.com) through the share SDK's HttpClient; the callback runs on
 * the main thread.
 */
public class TencentOpenAPI {
    private static final String URL_OPEN_ID = "https://graph.qq.com/oauth2.0/me?access_token=%s";
    private static final String URL_USER_INFO =
            "https://graph.qq.com/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s";

    private TencentOpenAPI() {
    }

    /**
     * The openid of the access token's user: onSuccess(OpenId), or onFail when the reply has none.
     */
    public static void openid(String accessToken, Callback callback) {
        HttpClient.getInstance().execute(new HttpRequest(String.format(URL_OPEN_ID, accessToken), "GET", 4,
                new OpenIdReply(callback)));
    }

    /**
     * The user's profile: onSuccess with the reply text.
     */
    public static void userInfo(String accessToken, String appKey, String openId, Callback callback) {
        HttpClient.getInstance().execute(new HttpRequest(String.format(URL_USER_INFO, accessToken, appKey, openId),
                "GET", 4, new TextReply(callback)));
    }

    static class TextReply implements HttpCallback {
        final Callback callback;

        TextReply(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(Object result) {
            callback.onSuccess(result);
        }

        @Override
        public void onError(Object error) {
            callback.onFail(-1, String.valueOf(error));
        }
    }

    /**
     * Reads "openid" out of the reply ({"client_id":..,"openid":..}, possibly wrapped in callback( );).
     */
    static class OpenIdReply extends TextReply {
        OpenIdReply(Callback callback) {
            super(callback);
        }

        @Override
        public void onResult(Object result) {
            Matcher matcher = Pattern.compile("\"openid\"\\s*:\\s*\"([^\"]+)\"").matcher(String.valueOf(result));
            if (matcher.find()) {
                callback.onSuccess(new OpenId(matcher.group(1)));
            } else {
                callback.onFail(-1, String.valueOf(result));
            }
        }
    }
}
