/*
 * Configures a session whose prefs files are named "QQ_" plus the login uid, such as "QQ_12345",
 * with a 50-hour validity window; getInstance creates one instance on its first call and returns
 * it from then on.
 */
package com.yy.ourtimes.session;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class QqSession extends PlatformSession {
    private static PlatformSession instance;

    private QqSession(Context context) {
        super(context);
    }

    public static PlatformSession getInstance(Context context){
        if (instance == null){
            instance = new QqSession(context);
        }
        return instance;
    }

    @Override
    protected String getKeyPrefix() {
        return "QQ_";
    }

    @Override
    protected long getValidityMillis() {
        return TimeUnit.HOURS.toMillis(50);
    }
}
