package com.yy.ourtimes.model.live;

import android.content.Context;

import com.yy.androidlib.util.logging.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground. The app goes to the background when its UI is hidden
 * (AppStatusCallbacks) and comes back when an activity resumes (BaseActivity).
 */
public enum AppStatus {
    INSTANCE;

    public interface AppStatusListener {
        void onAppForeground();

        void onAppBackground();
    }

    boolean isForeground = true;
    final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registers for the trim-memory calls that tell the UI was hidden; call once at start.
     */
    public void init(Context context) {
        context.getApplicationContext().registerComponentCallbacks(new AppStatusCallbacks(this));
    }

    public void onAppForeground() {
        if (!isForeground) {
            Logger.info("AppStatus", "on foreground");
            isForeground = true;
            for (AppStatusListener listener : listeners) {
                listener.onAppForeground();
            }
        }
    }

    public void addListener(AppStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppStatusListener listener) {
        listeners.remove(listener);
    }
}
