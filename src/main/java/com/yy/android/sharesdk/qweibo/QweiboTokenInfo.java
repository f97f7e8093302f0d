/*
 * Holds a qweibo access token with its open id, lifetime in seconds, app id, auth source and auth
 * time, and converts them to and from a JSON string. zipInfo writes all six fields under the fixed
 * keys below. unzipInfo reads them back and then returns isTokenValid, so an expired token still
 * loads its fields but reports false. A token counts as valid only while it is non-empty and more
 * than 60 seconds of its lifetime remain after authTime.
 */
package com.yy.android.sharesdk.qweibo;

import android.text.TextUtils;

import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.log.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯微博令牌
 * 
 * 不保存refreshToken。
 */
public class QweiboTokenInfo implements TokenInfo{
	private static final String TAG = "QTokenInfo";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_OPEN_ID = "open_id";
	private static final String KEY_EXPIRES_IN = "expires_in";

	private static final String KEY_APP_ID = "app_id"; 
	private static final String KEY_AUTH_SOURCE = "auth_source"; 
	private static final String KEY_AUTH_TIME = "auth_time";
	private String appId;
	private int authSource;
	private String accessToken;
	private long expiresIn;
	private String openId;
	/**
	 * Seconds since the epoch, because isTokenValid compares it with
	 * System.currentTimeMillis()/1000.
	 */
	private long authTime; //认证时间
	public int getAuthSource() {
		return authSource;
	}
	public void setAuthSource(int authSource) {
		this.authSource = authSource;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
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
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	
	public long getAuthTime() {
		return authTime;
	}
	public void setAuthTime(long authTime) {
		this.authTime = authTime;
	}
	
	@Override
	public String zipInfo() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(KEY_ACCESS_TOKEN, accessToken);
			jsonObj.put(KEY_EXPIRES_IN, expiresIn);
			jsonObj.put(KEY_OPEN_ID, openId);
			
			jsonObj.put(KEY_AUTH_SOURCE, authSource);
			jsonObj.put(KEY_APP_ID, appId);
			jsonObj.put(KEY_AUTH_TIME, authTime);
			return jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws JSONException.
		return null;
	}

	@Override
	public boolean unzipInfo(String str) {
		boolean rst = false;
		if(!TextUtils.isEmpty(str)){
			try {
				JSONObject jsonObj = new JSONObject(str);
				setAccessToken(jsonObj.optString(KEY_ACCESS_TOKEN));	
				// The value is read as text so that the digit check below can reject a missing,
				// negative or non-numeric value; in that case expiresIn keeps its previous value.
				String expiresInStr=jsonObj.optString(KEY_EXPIRES_IN);
				if(!TextUtils.isEmpty(expiresInStr) && expiresInStr.matches("[0-9]+")){
					setExpiresIn(Long.parseLong(expiresInStr));
				}
				setOpenId(jsonObj.optString(KEY_OPEN_ID));
				setAuthSource(jsonObj.optInt(KEY_AUTH_SOURCE));
				setAppId(jsonObj.optString(KEY_APP_ID));
				// optLong yields 0 when the key is absent, so the elapsed time becomes the whole
				// time since the epoch and the token tests as expired.
				setAuthTime(jsonObj.optLong(KEY_AUTH_TIME));
				rst = isTokenValid();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rst;
	}

	@Override
	public boolean isTokenValid() {
		boolean rst = false;
		if(!TextUtils.isEmpty(accessToken)){
			//授权的有效期
			long nowSec = System.currentTimeMillis()/1000;
			//保留60秒
			SdkLogger.debug(TAG, "Qweibo expiresInTime = %s ,nowSec = %s,authTime = %s ", expiresIn,nowSec,authTime);
			// The 60 extra seconds are a safety margin. For example, with authTime 1000 and
			// expiresIn 7200, at nowSec 8100 the sum is 8100-1000+60 = 7160, which is below 7200,
			// so the token is valid; at nowSec 8141 the sum is 7201, so it is not.
			if((nowSec - authTime + 60) < expiresIn ){
				rst = true;
			}
		}
		return rst;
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
		return null;
	}
}
