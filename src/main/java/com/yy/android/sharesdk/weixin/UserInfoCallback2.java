/*
 * Turns the user-info response into a WxUserInfo and hands it to the listener as the second
 * argument of onCompleteSuc. A null response, malformed JSON and a request error all end in
 * onFail(16).
 */
package com.yy.android.sharesdk.weixin;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.api.ApiListener;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback2 implements ApiListener {
    final WeXinSdkController controller;
    final ShareCallback2 listener;

    UserInfoCallback2(WeXinSdkController controller, ShareCallback2 listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onResult(Object object) {
        if (object == null) {
            if (listener != null) {
                listener.onFail(16);
            }
            return;
        }
        // The response is parsed from its string form, so any object whose toString yields a JSON
        // object is accepted.
        String response = object.toString();

        try {
            JSONObject json = new JSONObject(response);

            // Missing keys do not throw: optString yields an empty string and optInt yields 0, so
            // a reply without "sex" gives gender 0.
            String openId = json.optString("openid");
            String nickname = json.optString("nickname");
            int gender = json.optInt("sex");
            String portraitUrl = json.optString("headimgurl");
            String unionId = json.optString("unionid");

            WxUserInfo userInfo = new WxUserInfo();
            userInfo.gender = gender;
            userInfo.openId = openId;
            userInfo.nickname = nickname;
            userInfo.portraitUrl = portraitUrl;
            userInfo.unionId = unionId;
            if (listener != null) {
                listener.onCompleteSuc(null, userInfo, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail(16);
            }
        }
    }

    @Override
    public void onError(Object object) {
    	if(listener != null) {
    		listener.onFail(16);
    	}
    }
};
