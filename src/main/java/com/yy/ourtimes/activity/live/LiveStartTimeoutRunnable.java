/*
 * Timeout action for starting a live broadcast: it logs the timeout, resets the activity's start
 * button and shows a timeout toast.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

class LiveStartTimeoutRunnable implements Runnable {
        final PrepareLiveActivity activity;

        LiveStartTimeoutRunnable(PrepareLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Logger.info("PrepareLive", "start live timeout");
            activity.resetStartButton();
            ToastUtil.showToast(activity.getActivityContext(), R.string.live_start_error_timeout);
        }
    }
