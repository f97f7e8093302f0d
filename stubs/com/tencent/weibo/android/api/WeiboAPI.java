/*
 * Stand-in for the Tencent Weibo SDK's post API (com.tencent.weibo.android.api): a post answers
 * with the posted text and picture ({"data":{"id","text","pic"}}).
 */
package com.tencent.weibo.android.api;

import android.content.Context;

import com.tencent.weibo.android.model.AccountModel;
import com.tencent.weibo.android.network.HttpCallback;

import org.json.JSONObject;

public class WeiboAPI extends StandInApi {

    public WeiboAPI(AccountModel account) {
        super(account);
    }

    public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
                          String picUrl, int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultType, int requestType) {
        post(content, picUrl, callback);
    }

    public void addPic(Context context, String content, String format, double longitude, double latitude,
                       String picPath, int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultType, int requestType) {
        post(content, picPath, callback);
    }

    public void addWeibo(Context context, String content, String format, double longitude, double latitude,
                         int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultType, int requestType) {
        post(content, null, callback);
    }

    /**
     * Nothing is sent: text and picture path or URL are echoed back, and location, format, flags
     * and result type are ignored, unlike the SDK, which sends them.
     */
    private void post(String content, String pic, HttpCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", String.valueOf(System.currentTimeMillis()));
            data.put("text", content);
            if (pic != null) {
                data.put("pic", pic);
            }
        } catch (Exception e) {
            data = null;
        }
        answer(callback, data);
    }
}
