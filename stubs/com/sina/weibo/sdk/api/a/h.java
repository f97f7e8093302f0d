/*
 * Stand-in for the Sina Weibo SDK's client API (com.sina.weibo.sdk.api.a, obfuscated name h). There
 * is no Weibo client app: "installed" (and so API support) answers from the system property
 * "standin.weibo.installed". A share request sent while "installed" is answered the way the
 * client answers: the calling activity is started again with the result (code 0) in the intent,
 * which handleWeiboResponse hands to the response listener.
 */
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.StandIn;

public class h {

    static final String EXTRA_CODE = "standin_weibo_resp_code";
    static final String EXTRA_TRANSACTION = "standin_weibo_resp_transaction";
    private static final int SUPPORT_API = 10352;

    private final Context context;
    private final String appKey;
    private boolean registered;

    h(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean isWeiboAppInstalled() {
        return StandIn.appInstalled();
    }

    public boolean isWeiboAppSupportAPI() {
        return StandIn.appInstalled();
    }

    public int getWeiboAppSupportAPI() {
        return StandIn.appInstalled() ? SUPPORT_API : -1;
    }

    public boolean registerApp() {
        registered = appKey != null && appKey.length() > 0;
        return registered;
    }

    public boolean sendRequest(WeiboRequest request) {
        if (!StandIn.appInstalled() || !registered || !(context instanceof Activity)) {
            return false;
        }
        StandIn.shared.add(request);
        final Activity activity = (Activity) context;
        final Intent reply = new Intent(activity, activity.getClass());
        reply.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        reply.putExtra(EXTRA_CODE, 0);
        reply.putExtra(EXTRA_TRANSACTION, request.a);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(reply);
            }
        });
        return true;
    }

    public boolean handleWeiboResponse(Intent intent, g.b listener) {
        if (intent == null || !intent.hasExtra(EXTRA_CODE) || listener == null) {
            return false;
        }
        listener.onResponse(new d(intent.getStringExtra(EXTRA_TRANSACTION), intent.getIntExtra(EXTRA_CODE, 2)));
        return true;
    }
}
