/*
 * Holds a Weixin token and converts it to and from a JSON string for caching. zipInfo writes five
 * fields under fixed keys, and unzipInfo reads the same keys back. The authorization code is kept
 * in memory only and is never serialized.
 */
package com.yy.android.sharesdk.weixin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.android.sharesdk.core.TokenInfo;

public class WxTokenInfo implements TokenInfo {

    /**
     * These storage keys are shared by zipInfo and unzipInfo; renaming one makes strings saved
     * earlier load an empty value for that field.
     */
    private static final String KEY_EXPIRES_IN = "KEY_EXPIRES_IN";
    private static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    private static final String KEY_OPEN_ID = "KEY_OPEN_ID";
    private static final String KEY_SCOPE = "KEY_SCOPE";

    private String expiresIn;
    private String accessToken;
    private String openId;
    private String refreshToken;
    private String scope;
    private String code;

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String mExpiresIn) {
        this.expiresIn = mExpiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.accessToken = mAccessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Also true for an empty string. After a successful parse in unzipInfo the field is never
     * null, because optString returns an empty string for a missing key.
     */
    public boolean hasAccessToken() {
        return accessToken != null;
    }

    public void setOpenId(String mOpenId) {
        this.openId = mOpenId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String mRefreshToken) {
        this.refreshToken = mRefreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String mScope) {
        this.scope = mScope;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns null unless both accessToken and openId are non-empty, and writes the three other
     * fields as empty strings when they are unset. Example: token "a", openId "o" and the rest
     * null give
     * {"KEY_ACCESS_TOKEN":"a","KEY_EXPIRES_IN":"","KEY_REFRESH_TOKEN":"","KEY_OPEN_ID":"o","KEY_SCOPE":""},
     * with key order not fixed.
     */
    @Override
    public String zipInfo() {
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }

        String tempExpiresIn = expiresIn;
        if (TextUtils.isEmpty(expiresIn)) {
            tempExpiresIn = "";
        }

        if (TextUtils.isEmpty(openId)) {
            return null;
        }

        String tempRefreshToken = refreshToken;
        if (TextUtils.isEmpty(refreshToken)) {
            tempRefreshToken = "";
        }

        String tempScope = scope;
        if (TextUtils.isEmpty(scope)) {
            tempScope = "";
        }

        JSONObject json = new JSONObject();

        try {
            json.put(KEY_ACCESS_TOKEN, accessToken);
            json.put(KEY_EXPIRES_IN, tempExpiresIn);
            json.put(KEY_REFRESH_TOKEN, tempRefreshToken);
            json.put(KEY_OPEN_ID, openId);
            json.put(KEY_SCOPE, tempScope);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json.toString();
    }

    /**
     * Empty input returns false. Otherwise each field is overwritten from the JSON and the result
     * comes from isTokenValid, which returns true here, so any non-empty input returns true, even
     * when parsing throws.
     */
    @Override
    public boolean unzipInfo(String inputInfo) {
        if (TextUtils.isEmpty(inputInfo)) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(inputInfo);

            setAccessToken(json.optString(KEY_ACCESS_TOKEN));
            setExpiresIn(json.optString(KEY_EXPIRES_IN));
            setOpenId(json.optString(KEY_OPEN_ID));
            setScope(json.optString(KEY_SCOPE));
            setRefreshToken(json.optString(KEY_REFRESH_TOKEN));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isTokenValid();
    }

    @Override
    public boolean isTokenValid() {
        return true;
    }

    @Override
    public String getAccess() {

        return accessToken;
    }

    @Override
    public String getSnsUid() {

        return null;
    }

    @Override
    public String getCode() {
        return code;
    }
}
