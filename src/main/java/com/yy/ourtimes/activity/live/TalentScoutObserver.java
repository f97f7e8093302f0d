/*
 * Subscriber for the talent-scout status request: each emitted CatStatus is logged, and status 1
 * makes the activity run initTalentScout.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.model.response.ProfileStatus;
import com.yy.ourtimes.util.RxUtils;

class TalentScoutObserver extends RxUtils.ToastErrorSubscriber {
        final PrepareLiveActivity activity;

        TalentScoutObserver(PrepareLiveActivity activity, String tag) {
            super(tag);
            this.activity = activity;
        }

        @Override
        public void onNext(Object o) {
            // Emitted items must be CatStatus, or this cast throws.
            handleStatus((ProfileStatus.CatStatus) o);
        }

        public void handleStatus(ProfileStatus.CatStatus status) {
            Logger.debug("PrepareLive", "Talent scout status: %d", status.status);
            // Any other status value leaves the screen unchanged.
            if (status.status == 1) {
                activity.initTalentScout();
            }
        }
    }
