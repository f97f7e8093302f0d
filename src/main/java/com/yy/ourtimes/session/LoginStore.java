/*
 * Holds the login uid, token, first-install flag and last login date in one process-wide instance.
 * The uid and token live only in memory. The first-install flag and last login date are also
 * written through LoginPrefs and read back from it lazily on first use.
 */
package com.yy.ourtimes.session;

import android.content.Context;

import com.yy.ourtimes.session.PrefsWrapper.LoginPrefs;

public class LoginStore {
    private static LoginStore instance;
    private long uid;
    private String token = "";
    private Context context;
    private Boolean firstInstalled;
    private long lastLoginDate;

    private LoginStore() {
    }

    /**
     * Only the first call's context is kept, converted to the application context; the context
     * passed on later calls is ignored.
     */
    public static LoginStore getInstance(Context context) {
        if (instance == null) {
            instance = new LoginStore();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The Boolean stays null until the first read, then caches the stored flag, which defaults to
     * true when it was never set.
     */
    public boolean isFirstInstalled() {
        if (firstInstalled == null) {
            firstInstalled = LoginPrefs.isFirstInstalled(context);
        }
        return firstInstalled;
    }

    public void setFirstInstalled(boolean firstInstalled) {
        this.firstInstalled = firstInstalled;
        LoginPrefs.setFirstInstalled(context, firstInstalled);
    }

    public long getLastLoginDate() {
        // Zero or below counts as not loaded, so after clear() stores 0, each call rereads the
        // prefs and gets 0 again.
        if (lastLoginDate <= 0){
            lastLoginDate = LoginPrefs.getLastLoginDate(context);
        }
        return lastLoginDate;
    }

    public void setLastLoginDate(long lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
        LoginPrefs.setLastLoginDate(context, lastLoginDate);
    }

    public void clear(){
        LoginStore loginStore = LoginStore.getInstance(context);
        loginStore.setToken("");
        loginStore.setUid(0l);
        loginStore.setLastLoginDate(0l);
    }

}
