/*
 * Skip-button handler for the splash screen. It tells accountModel2 the splash was skipped, marks
 * the activity ready and navigates at once.
 */
package com.yy.ourtimes.activity;

import android.view.View;

import com.yy.androidlib.util.logging.Logger;

class SplashGotoClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashGotoClickListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.info("Splash", "press goto button ,ready to navigate----->");
        activity.accountModel2.onSplashSkipped();
        activity.ready = true;
        activity.navigate();
    }
}
