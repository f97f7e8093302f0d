/*
 * Holds one Tencent Weibo OAuth token and converts it to and from a JSON string for storage.
 * zipInfo writes all seven fields and unzipInfo reads them back. That way the authTime recorded at
 * authorization survives a reload, and isTokenValid can compare it with the current time. Times
 * are in seconds.
 */
package com.yy.android.sharesdk.qqweibo;

import android.text.TextUtils;

import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.log.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class QWeiboTokenInfo implements TokenInfo {
    private static final String LOG_TAG = "QWeiboTokenInfo";

    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String EXPIRES_IN_KEY = "expires_in";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String OPEN_ID_KEY = "open_id";
    private static final String OMAS_TOKEN_KEY = "omas_token";
    private static final String OMAS_KEY_KEY = "omas_key";
    private static final String AUTH_TIME_KEY = "auth_time";

    private String accessToken;
    /**
     * Lifetime in seconds, counted from authTime.
     */
    private long expiresIn;
    private String refreshToken;
    private String openId;
    private String omasToken;
    private String omasKey;

    /**
     * Epoch seconds at authorization; 0 until set.
     */
    private long authTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getOmasKey() {
        return omasKey;
    }

    public void setOmasKey(String omasKey) {
        this.omasKey = omasKey;
    }

    public String getOmasToken() {
        return omasToken;
    }

    public void setOmasToken(String omasToken) {
        this.omasToken = omasToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    @Override
    public String zipInfo() {
        String jsonString = null;
        // Returns null unless the access token, refresh token and open id are all non-empty, so an
        // incomplete token produces no string to store.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(openId)) {

            // Empty omas values are turned into "" in the fields themselves, so the JSON holds
            // both keys.
            if (TextUtils.isEmpty(omasToken)) {
                omasToken = "";
            }
            if (TextUtils.isEmpty(omasKey)) {
                omasKey = "";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ACCESS_TOKEN_KEY, accessToken);
                // expiresIn and authTime are written as numbers; unzipInfo reads them back through
                // optString, which yields their decimal text.
                jsonObject.put(EXPIRES_IN_KEY, expiresIn);
                jsonObject.put(REFRESH_TOKEN_KEY, refreshToken);
                jsonObject.put(OPEN_ID_KEY, openId);
                jsonObject.put(OMAS_KEY_KEY, omasKey);
                jsonObject.put(OMAS_TOKEN_KEY, omasToken);
                jsonObject.put(AUTH_TIME_KEY, authTime);
                jsonString = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonString;
    }

    @Override
    public boolean unzipInfo(String jsonString) {
        boolean isInfoValid = false;
        if (!TextUtils.isEmpty(jsonString)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                setAccessToken(jsonObject.optString(ACCESS_TOKEN_KEY));

                String expireString = jsonObject.optString(EXPIRES_IN_KEY);
                // Only digit strings are parsed. A missing or negative value leaves expiresIn
                // unchanged, which is 0 on a new object.
                if (!TextUtils.isEmpty(expireString) && expireString.matches("[0-9]+")) {
                    setExpiresIn(Long.parseLong(expireString));
                }

                setRefreshToken(jsonObject.optString(REFRESH_TOKEN_KEY));
                setOmasKey(jsonObject.optString(OMAS_KEY_KEY));
                setOmasToken(jsonObject.optString(OMAS_TOKEN_KEY));
                setOpenId(jsonObject.optString(OPEN_ID_KEY));

                // Unlike the opt reads, getString throws when auth_time is absent. The catch then
                // returns false, with the earlier fields already set.
                String authTimeString = jsonObject.getString(AUTH_TIME_KEY);

                if (!TextUtils.isEmpty(authTimeString) && authTimeString.matches("[0-9]+")) {
                    setAuthTime(Long.parseLong(authTimeString));
                }

                // The result tells whether the token is still unexpired, not only whether parsing
                // succeeded.
                isInfoValid = isTokenValid();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return isInfoValid;
    }

    @Override
    public boolean isTokenValid() {
        boolean isValid = false;

        if (!TextUtils.isEmpty(accessToken)) {
            long nowTime = System.currentTimeMillis() / 1000;

            SdkLogger.info(LOG_TAG, "Qweibo expiresInTime = %s ,nowSec = %s,authTime = %s ", expiresIn, nowTime, authTime);

            // the token counts as expired 60 seconds early
            if (nowTime - authTime + 60 < expiresIn) {
                // Example: with authTime 1000 and expiresIn 3600, at now 4539 the sum is
                // 3539+60=3599<3600, so the token is valid; at 4540 the sum is 3600, which is not
                // less, so it counts as expired.
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public String getAccess() {
        return accessToken;
    }

    @Override
    public String getSnsUid() {
        return openId;
    }

    @Override
    public String getCode() {
        // This token type carries no authorization code.
        return null;
    }
}
