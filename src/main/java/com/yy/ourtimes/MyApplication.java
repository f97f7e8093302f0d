package com.yy.ourtimes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.RefWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application: holds the application context and tracks the app's activities (the task list
 * that BaseActivity keeps, the one in front and whether any is visible).
 */
public class MyApplication extends Application {

    public static Context APP_CONTEXT;

    private static final List<String> activityTask = Collections.synchronizedList(new ArrayList<String>());
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        APP_CONTEXT = getApplicationContext();
    }

    /**
     * The hash codes (as strings) of the live activities in creation order; the last is on top.
     */
    public static List<String> getActivityTask() {
        return activityTask;
    }

    /**
     * The activity resumed last, or null.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void activityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Leak watching is off in this build: the watcher ignores what it is given.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return RefWatcher.DISABLED;
    }
}
