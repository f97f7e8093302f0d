/*
 * Turns the system's UI-hidden memory trim into a background signal. It clears the shared
 * AppStatus foreground flag and then calls every listener registered on that AppStatus; low-memory
 * events are only logged and configuration changes are ignored.
 */
package com.yy.ourtimes.model.live;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.yy.androidlib.util.logging.Logger;

class AppStatusCallbacks implements ComponentCallbacks2 {
    final AppStatus status;

    AppStatusCallbacks(AppStatus status) {
        this.status = status;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
        Logger.info("AppStatus", "on low memory");
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN counts as going to the background; every other trim level
        // passes through with no effect.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Logger.info("AppStatus", "on background");
            // The flag is cleared before the listeners run, so a listener that reads isForeground
            // already sees false.
            status.isForeground = false;
            for (AppStatus.AppStatusListener listener : status.listeners) {
                listener.onAppBackground();
            }
        }
    }
}
