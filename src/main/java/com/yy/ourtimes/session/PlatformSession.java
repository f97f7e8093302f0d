/*
 * Base for per-platform sessions that keep an access token, an expiry time and an open id in a
 * SharedPreferences file named by the subclass prefix plus the current login uid. Each value is
 * written through to prefs and cached in a field, and getters read prefs only while that field is
 * empty. Subclasses supply the prefix and the validity span, and clearAll empties all four
 * platform sessions.
 */
package com.yy.ourtimes.session;

import android.content.Context;
import android.text.TextUtils;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.entity.OAuthToken;

public  abstract class PlatformSession {
    static String accessTokenKey = "ACCESS_TOKEN";
    static String expireTimeKey = "EXPIRE_TIME";
    protected Context appContext;
    private String accessToken;
    private String expireTime;
    private String openId;
    static String openIdKey = "OPEN_ID";

    public PlatformSession(Context context) {
        appContext = context.getApplicationContext();
    }

    protected abstract String getKeyPrefix();

    protected abstract  long getValidityMillis();

    protected PrefsWrapper getPrefs(){
        // While the login uid is 0, a fresh wrapper on "<prefix>0" is returned on each call and
        // not cached. Once cached, it is replaced when a different non-zero uid is seen.
        long loginId = LoginSessionManager.getInstance().getUid();
        if (prefs == null || (loginId != 0 && loginId != prefsUid)){
            String name = getKeyPrefix() + loginId;
            PrefsWrapper prefs = new PrefsWrapper(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
            if (loginId != 0){
                this.prefs = prefs;
                this.prefsUid = loginId;
            }
            return prefs;
        }
        return prefs;
    }

    private PrefsWrapper prefs;

    private long prefsUid;

    /**
     * This is initialized while the base constructor runs, before subclass fields are set, so a
     * getValidityMillis override must not read subclass state.
     */
    private long validityMillis = getValidityMillis();

    public void saveToken(OAuthToken token){
        saveAccessToken(token.getAccessToken());
        saveExpireTime(token.getExpireTime());
        saveOpenId(token.getOpenId());
    }

    private void saveAccessToken(String token){
        getPrefs().putString(appContext, accessTokenKey, token);
        accessToken = token;
    }

    public String readAccessToken(){
        return getPrefs().getString(appContext, accessTokenKey);
    }

    private void saveExpireTime(String expireTime){
        getPrefs().putString(appContext, expireTimeKey, expireTime);
        this.expireTime = expireTime;
    }

    public String readExpireTime(){
        return getPrefs().getString(appContext, expireTimeKey);
    }

    public void saveOpenId(String openId){
        getPrefs().putString(appContext, openIdKey, openId);
        this.openId = openId;
    }

    public String readOpenId(){
        return getPrefs().getString(appContext, openIdKey,"0");
    }

    public String getAccessToken(){
        // Once the cached token is non-empty, it is returned without rereading, even if getPrefs
        // would now open another uid's file.
        if(TextUtils.isEmpty(accessToken)){
            accessToken = readAccessToken();
        }
        return accessToken;
    }

    /**
     * Treats the stored string as a time in milliseconds. With a 50-hour validity (180,000,000 ms)
     * and a stored value of 1,000,000, this reports expired once the clock passes 181,000,000. A
     * missing or unparsable value reports expired.
     */
    public boolean isExpired(){
        if(TextUtils.isEmpty(expireTime)){
            expireTime = readExpireTime();
        }
        boolean b = true;
        if (!TextUtils.isEmpty(expireTime)) {
            try {
                long expireTimeL = Long.parseLong(expireTime);
                b = (System.currentTimeMillis() - expireTimeL) > validityMillis;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Stores empty strings rather than removing keys, so readOpenId then returns "" instead of its
     * "0" default, and getOpenId maps that back to "0".
     */
    public void clear(){
        saveAccessToken("");
        saveExpireTime("");
        saveOpenId("");
    }

    public String getOpenId(){
        if(TextUtils.isEmpty(openId)){
            openId = readOpenId();
        }
        return TextUtils.isEmpty(openId) ? "0" : openId;
    }

    public void setOpenId(String openId) {
        saveOpenId(openId);
        this.openId = openId;
    }

    /**
     * Each session clears the file for whatever login uid is current when this runs.
     */
    public static void clearAll(Context context){
        QqSession.getInstance(context).clear();
        WechatSession.getInstance(context).clear();
        WeiboSession.getInstance(context).clear();
        ((YySession) YySession.getInstance(context)).clear();
    }
}
