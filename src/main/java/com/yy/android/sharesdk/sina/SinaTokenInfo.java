/*
 * Holds a Sina Weibo token string, its uid, its auth time and a remind-in value. zipInfo and
 * unzipInfo convert the first four to and from JSON. zipInfo writes only a complete and currently
 * valid token and otherwise returns null. unzipInfo returns isTokenValid, which allows a 60-second
 * margin before the expiry time.
 */
package com.yy.android.sharesdk.sina;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.log.SdkLogger;

/**
 * 新浪微博令牌
 * Token data kept as strings. expiresIn counts seconds from authTime, which is also in seconds.
 */
public class SinaTokenInfo implements TokenInfo {
    private static final String TAG = "SinaTokenInfo";

    private String expiresIn;
    private String uid;
    private long authTime;
    private String token;

    /**
     * 有效时间需要开发者自己判断 格式：xxxxx(单位秒)
     * Expiry is kept as the string received from authorization.
     */
    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_EXPIRES_IN = "key_expires_in";
    private static final String KEY_UID = "key_uid";
    private static final String KEY_AUTH_TIME = "key_auth_time";

    @Override
    public String zipInfo() {
        // Stays null when the token has expired or any field is empty, so an expired token is
        // never written out.
        String result = null;
        // 我这里expiresIn 是 户有效期 授权时会给一个有效期 第三方需定时判断 重新请求授权
        if (isValid() && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiresIn)
                && !TextUtils.isEmpty(uid)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_TOKEN, token);
                jsonObject.put(KEY_EXPIRES_IN, expiresIn);
                jsonObject.put(KEY_UID, uid);
                jsonObject.put(KEY_AUTH_TIME, authTime);
                result = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public boolean unzipInfo(String jsonInfo) {
        if (!TextUtils.isEmpty(jsonInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonInfo);
                this.setToken(jsonObject.optString(KEY_TOKEN));
                this.setExpiresIn(jsonObject.optString(KEY_EXPIRES_IN));
                this.setUid(jsonObject.optString(KEY_UID));
                // authTime is written as a number, and optString returns its decimal text. A
                // missing or non-digit value leaves authTime unchanged, which is 0 on a new
                // instance, and that makes the token test as expired.
                String authTimeStr = jsonObject.optString(KEY_AUTH_TIME);
                if (authTimeStr.matches("[0-9]+")) {
                    this.setAuthTime(Long.parseLong(authTimeStr));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached after a JSONException, when only some fields may have been set.
            return this.isTokenValid();
        }
        return false;
    }

    @Override
    public boolean isTokenValid() {
        boolean result = false;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiresIn)) {
            long nowSec = System.currentTimeMillis() / 1000;
            long expiresInTime = 0;
            String newExpiresIn = expiresIn;
            // An expiry that is not all digits stays at 0, which fails the comparison below
            // whenever nowSec is at least authTime-60.
            if (newExpiresIn.matches("[0-9]+")) {
                expiresInTime = Long.parseLong(newExpiresIn);
            }
            SdkLogger
                    .logFormat(TAG, "expiresInTime = %s ,nowSec = %s,authTime = %s ", expiresInTime, nowSec,
                            authTime);
            // For example, with authTime 1000 and expiresIn "3600", the token is valid while
            // nowSec is below 4540. At nowSec 4540 the sum is 4540-1000+60 = 3600, which is not
            // below 3600, so the token is invalid.
            result = (nowSec - authTime + 60) < expiresInTime;

        }
        return result;
    }

    /**
     * Set from the authorization result in SinaAuthListener, but zipInfo does not write it, so it
     * is lost after a save and reload.
     */
    private String remindIn;

    public String getRemindIn() {
        return remindIn;
    }

    public void setRemindIn(String remindIn) {
        this.remindIn = remindIn;
    }

    @Override
    public String getAccess() {
        return token;
    }

    @Override
    public String getSnsUid() {
        return uid;
    }

    @Override
    public String getCode() {
        return null;
    }

    /**
     * Adds null checks to isTokenValid. Because zipInfo relies on it, a token that is only partly
     * filled cannot be saved.
     */
    public boolean isValid() {
        return token != null && expiresIn != null && uid != null && isTokenValid();
    }
}
