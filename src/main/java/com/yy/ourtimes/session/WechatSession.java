/*
 * Configures a session whose files are named "WECHAT_" plus the login uid, and whose isExpired
 * check allows 50 hours, or 180,000,000 ms, after the stored time. The first getInstance call
 * creates the only instance.
 */
package com.yy.ourtimes.session;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class WechatSession extends PlatformSession {

    private static PlatformSession instance;

    private WechatSession(Context context) {
        super(context);
    }

    public static PlatformSession getInstance(Context context){
        if (instance == null){
            instance = new WechatSession(context);
        }
        return instance;
    }


    @Override
    protected String getKeyPrefix() {
        return "WECHAT_";
    }

    @Override
    protected long getValidityMillis() {
        return TimeUnit.HOURS.toMillis(50);
    }
}
