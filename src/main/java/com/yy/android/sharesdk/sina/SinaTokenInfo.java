package com.yy.android.sharesdk.sina;

import com.yy.android.sharesdk.core.TokenInfo;

/**
 * 新浪微博令牌
 */
public abstract class SinaTokenInfo implements TokenInfo {
	public abstract String getToken();
	public abstract void setToken(String token);
	public abstract String getUid();
	public abstract void setUid(String uid);
	/**
	 * Expiry is kept as the string received from authorization.
	 */
	public abstract String getExpiresIn();
	public abstract void setExpiresIn(String expiresIn);
	public abstract void setAuthTime(long authTime);
	public abstract void setRemindIn(String remindIn);
}
