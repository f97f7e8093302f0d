/*
 * Task that marks the splash activity ready, logs the current time and then navigates onward,
 * setting ready before navigate runs.
 */
package com.yy.ourtimes.activity;

import com.yy.androidlib.util.logging.Logger;

class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.ready = true;
        Logger.info("Splash", "ready to navigate,time is----->" + System.currentTimeMillis());
        activity.navigate();
    }
}
