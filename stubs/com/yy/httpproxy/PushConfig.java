/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): settings of the push client. The push
 * id is a random id made once per install and kept in SharedPreferences.
 */
package com.yy.httpproxy;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.httpproxy.component.DefaultComponent;
import com.yy.httpproxy.connect.ConnectionCallback;
import com.yy.httpproxy.log.LogHandler;
import com.yy.httpproxy.push.PushCallback;

import java.util.UUID;

public class PushConfig {

    final Context context;
    String serverUrl;
    PushCallback pushCallback;
    Class<? extends LogHandler> loggerClass;
    DefaultComponent component;
    ConnectionCallback connectionCallback;
    private String pushId;

    public PushConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public PushConfig setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public PushConfig setPushCallback(PushCallback pushCallback) {
        this.pushCallback = pushCallback;
        return this;
    }

    public PushConfig setLoggerClass(Class<? extends LogHandler> loggerClass) {
        this.loggerClass = loggerClass;
        return this;
    }

    public PushConfig setComponent(DefaultComponent component) {
        this.component = component;
        return this;
    }

    public PushConfig setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
        return this;
    }

    public synchronized String getPushId() {
        if (pushId == null) {
            SharedPreferences prefs = context.getSharedPreferences("httpproxy_push", Context.MODE_PRIVATE);
            pushId = prefs.getString("pushId", null);
            if (pushId == null) {
                pushId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("pushId", pushId).apply();
            }
        }
        return pushId;
    }
}
