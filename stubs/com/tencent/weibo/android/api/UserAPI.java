/*
 * Stand-in for the Tencent Weibo SDK's user API (com.tencent.weibo.android.api): user info of the
 * stand-in account the token belongs to ({"data":{"name","nick","openid"}}).
 */
package com.tencent.weibo.android.api;

import android.content.Context;

import com.tencent.weibo.android.model.AccountModel;
import com.tencent.weibo.android.network.HttpCallback;

import org.json.JSONObject;

public class UserAPI extends StandInApi {

    public UserAPI(AccountModel account) {
        super(account);
    }

    public void getUserInfo(Context context, String format, HttpCallback callback, Class<?> resultType, int requestType) {
        JSONObject data = new JSONObject();
        try {
            long id = accountId();
            data.put("name", "standin_" + id);
            data.put("nick", "Stand-in " + id);
            data.put("openid", String.format("%032X", id));
        } catch (Exception e) {
            data = null;
        }
        answer(callback, data);
    }
}
