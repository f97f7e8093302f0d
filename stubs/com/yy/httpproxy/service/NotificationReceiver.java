/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): the receiver of the SDK's notification
 * broadcasts (action "<package>.YY_NOTIFICATION"). Extra "cmd" 2 means a notification arrived
 * (sent by PushClient), 3 means the shown notification was clicked; "id", "title", "content" and
 * "notification" (the data JSON) describe it.
 */
package com.yy.httpproxy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_SUFFIX = ".YY_NOTIFICATION";
    public static final int CMD_ARRIVED = 2;
    public static final int CMD_CLICKED = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null || !intent.getAction().endsWith(ACTION_SUFFIX)) {
            return;
        }
        NotificationData data = new NotificationData(intent.getStringExtra("id"), intent.getStringExtra("title"),
                intent.getStringExtra("content"), intent.getStringExtra("notification"));
        int cmd = intent.getIntExtra("cmd", 0);
        if (cmd == CMD_ARRIVED) {
            onNotificationArrived(context, data);
        } else if (cmd == CMD_CLICKED) {
            onNotificationClicked(context, data);
        }
    }

    public abstract void onNotificationArrived(Context context, NotificationData notificationData);

    public abstract void onNotificationClicked(Context context, NotificationData notificationData);
}
