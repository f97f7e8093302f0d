/*
 * Part of the stand-in for the Tencent Weibo SDK (com.tencent.weibo.android.api): there is no
 * Tencent Weibo server. Requests are answered on the main thread with a ModelResult whose object
 * is JSON {"ret":0,"data":{...}} built from the request; no token means an expired result.
 */
package com.tencent.weibo.android.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.android.model.AccountModel;
import com.tencent.weibo.android.model.ModelResult;
import com.tencent.weibo.android.network.HttpCallback;

import org.json.JSONObject;

public abstract class StandInApi {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    final AccountModel account;

    StandInApi(AccountModel account) {
        this.account = account;
    }

    long accountId() {
        String token = account == null ? null : account.getAccessToken();
        return token == null ? 0 : (token.hashCode() & 0x7fffffffL);
    }

    void answer(final HttpCallback callback, JSONObject data) {
        final boolean expired = account == null || account.getAccessToken() == null || account.getAccessToken().length() == 0;
        Object obj;
        try {
            obj = new JSONObject().put("ret", expired ? 3 : 0).put("data", expired ? null : data);
        } catch (Exception e) {
            obj = null;
        }
        final ModelResult result = new ModelResult(!expired && obj != null, expired, obj);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
