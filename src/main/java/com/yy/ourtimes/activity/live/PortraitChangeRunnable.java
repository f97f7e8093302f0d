/*
 * When run, gets the TalentScout observer from NotificationCenter and calls needToChangePortrait
 * on it.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class PortraitChangeRunnable implements Runnable{
    final HostLiveActivity activity;

    PortraitChangeRunnable(HostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.TalentScout.class).needToChangePortrait();
    }
}
