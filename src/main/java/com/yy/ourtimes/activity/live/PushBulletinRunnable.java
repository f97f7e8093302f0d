/*
 * Captures one bulletin message and, when run, hands it to the host activity's bulletinEditView
 * through onPushBulletinInfo.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.entity.MessageSource;

class PushBulletinRunnable implements Runnable{
    final HostLiveActivity activity;
    final MessageSource bulletin;

    PushBulletinRunnable(HostLiveActivity activity, MessageSource bulletin) {
        this.activity = activity;
        this.bulletin = bulletin;
    }

    @Override
    public void run() {
        activity.bulletinEditView.onPushBulletinInfo(bulletin);
    }
}
