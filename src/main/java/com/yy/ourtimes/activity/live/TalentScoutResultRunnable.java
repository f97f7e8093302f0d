/*
 * When run, gets the TalentScout observer from NotificationCenter and reports a talent-scout
 * result of true.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class TalentScoutResultRunnable implements Runnable {
    final HostLiveActivity activity;

    TalentScoutResultRunnable(HostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.TalentScout.class).talentScoutResult(true);
    }
}
