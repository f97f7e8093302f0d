/*
 * Configures a session stored in "WEIBO_<login uid>" files with the same 50-hour validity as the
 * other platforms. The instance is created lazily by the first getInstance call and reused
 * afterwards.
 */
package com.yy.ourtimes.session;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class WeiboSession extends PlatformSession {

    private static PlatformSession instance;

    private WeiboSession(Context context) {
        super(context);
    }

    public static PlatformSession getInstance(Context context){
        if (instance == null){
            instance = new WeiboSession(context);
        }
        return instance;
    }

    @Override
    protected String getKeyPrefix() {
        return "WEIBO_";
    }

    @Override
    protected long getValidityMillis() {
        return TimeUnit.HOURS.toMillis(50);
    }
}
