/*
 * Glide listener for the splash image loaded from the network. A failed load falls back to the
 * default splash; a successful one reveals the container and schedules navigation.
 */
package com.yy.ourtimes.activity;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yy.androidlib.util.logging.Logger;

class SplashLoadListener implements RequestListener {
    final SplashActivity activity;

    SplashLoadListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public boolean onException(Exception e, Object o, Target target, boolean b) {
        Logger.info("Splash", " load splash form net failed-------> ");
        activity.showDefaultSplash();
        // Returning false lets Glide continue with its own error handling after the fallback has
        // been shown.
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o1, Target target, boolean b, boolean b1) {
        Logger.info("Splash", " load splash form net success-------> ");
        activity.container.setVisibility(View.VISIBLE);
        activity.scheduleNavigation();
        // Returning false lets Glide still put the loaded image into its target.
        return false;
    }
}
