package com.yy.android.sharesdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.android.sharesdk.entity.ErrorEntry;
import com.yy.android.sharesdk.log.SdkLogger;

/**
 * Keeps the platforms' tokens in SharedPreferences ("ShareSdkTokens"): the token's class and its
 * zipInfo text under the token key (a platform's name or its id).
 */
public class ShareContext {
    private final Context context;

    public ShareContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("ShareSdkTokens", Context.MODE_PRIVATE);
    }

    /**
     * The saved token of this key, null when none is saved (it may have expired).
     */
    public TokenInfo obtainToken(String key) {
        String type = prefs().getString(key + ".class", null);
        String info = prefs().getString(key, null);
        if (type == null || info == null) {
            return null;
        }
        try {
            TokenInfo token = (TokenInfo) Class.forName(type).newInstance();
            token.unzipInfo(info);
            return token;
        } catch (Exception e) {
            SdkLogger.error("ShareContext", "token of %s unreadable: %s", key, e);
            return null;
        }
    }

    public TokenInfo obtainToken(int key) {
        return obtainToken(String.valueOf(key));
    }

    public void saveToken(TokenInfo token, String key) {
        String info = token == null ? null : token.zipInfo();
        if (info == null) {
            return;
        }
        prefs().edit().putString(key + ".class", token.getClass().getName()).putString(key, info).apply();
    }

    public void saveToken(TokenInfo token, int key) {
        saveToken(token, String.valueOf(key));
    }

    public boolean clearToken(String key) {
        return prefs().edit().remove(key + ".class").remove(key).commit();
    }

    public boolean clearToken(int key) {
        return clearToken(String.valueOf(key));
    }

    /**
     * Records a platform's error reply in the log.
     */
    public void addErrorEntry(ErrorEntry entry) {
        SdkLogger.error("ShareContext", "platform error %s: %s", entry.code, entry.message);
    }
}
