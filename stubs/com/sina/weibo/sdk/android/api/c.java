/*
 * Stand-in for the Sina Weibo SDK's web API (com.sina.weibo.sdk.android.api, obfuscated name c):
 * there is no Weibo server. Shortening answers with the URL itself as its short form; posting a
 * status answers with the posted status as JSON {"id", "text", "pic"}. A token that cannot be
 * used answers the Weibo error JSON instead. Answers come on the main thread.
 */
package com.sina.weibo.sdk.android.api;

import com.sina.weibo.sdk.StandIn;
import com.sina.weibo.sdk.android.WeiboException;
import com.sina.weibo.sdk.android.a_2;
import com.sina.weibo.sdk.android.net.e;

import org.json.JSONArray;
import org.json.JSONObject;

public class c {

    private final a_2 token;

    public c(a_2 token) {
        this.token = token;
    }

    /** Shortens a URL. */
    public void a(String longUrl, e listener) {
        try {
            JSONObject url = new JSONObject().put("url_short", longUrl).put("url_long", longUrl);
            answer(new JSONObject().put("urls", new JSONArray().put(url)).toString(), listener);
        } catch (Exception ex) {
            fail(ex.toString(), listener);
        }
    }

    /** Posts a status with a picture URL. */
    public void a(String status, String picUrl, String lat, String lon, e listener) {
        post(status, picUrl, listener);
    }

    /** Posts a status with a picture file. */
    public void b(String status, String file, String lat, String lon, e listener) {
        post(status, file, listener);
    }

    /** Posts a status. */
    public void a(String status, String lat, String lon, e listener) {
        post(status, null, listener);
    }

    private void post(String status, String pic, e listener) {
        try {
            JSONObject posted = new JSONObject().put("id", System.currentTimeMillis()).put("text", status);
            if (pic != null) {
                posted.put("pic", pic);
            }
            if (token != null && token.a()) {
                StandIn.shared.add(posted);
            }
            answer(posted.toString(), listener);
        } catch (Exception ex) {
            fail(ex.toString(), listener);
        }
    }

    private void answer(final String response, final e listener) {
        if (token == null || !token.a()) {
            fail("{\"error\":\"expired_token\",\"error_code\":21327}", listener);
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }

    private void fail(final String error, final e listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new WeiboException(error));
                }
            }
        });
    }
}
