/*
 * Extends the base session with a uid string stored under "YY_UID" in the same "YY_<login uid>"
 * file. It is cached in a field like the other values and uses the same 50-hour validity.
 */
package com.yy.ourtimes.session;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class YySession extends PlatformSession {

    private static PlatformSession instance;
    static String uidKey = "YY_UID";
    private String uid;

    private YySession(Context context) {
        super(context);
    }

    public static PlatformSession getInstance(Context context){
        if (instance == null){
            instance = new YySession(context);
        }
        return instance;
    }

    @Override
    protected String getKeyPrefix() {
        return "YY_";
    }

    @Override
    protected long getValidityMillis() {
        return TimeUnit.HOURS.toMillis(50);
    }

    private void saveUid(String uid) {
        getPrefs().putString(appContext, uidKey, uid);
        this.uid = uid;
    }

    private String readUid() {
        return getPrefs().getString(appContext, uidKey, "0");
    }

    /**
     * Reads prefs only while the cached uid is empty and maps empty to "0"; after clear() stores
     * "", every call rereads the file.
     */
    public String getUid(){
        if(TextUtils.isEmpty(uid)){
            uid = readUid();
        }
        return TextUtils.isEmpty(uid) ? "0" : uid;
    }


    public void setUid(String uid){
        saveUid(uid);
        this.uid = uid;
    }

    @Override
    public void clear() {
        super.clear();
        saveUid("");
    }
}
