package com.yy.ourtimes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.leakcanary.RefWatcher;
import com.yy.android.independentlogin.Login;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.androidlib.di.DI;
import com.yy.ourtimes.model.ModelBeans;
import com.yy.ourtimes.model.live.AppStatus;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.LogConfig;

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

    /** App id and key the login SDK signs its requests with. */
    private static final String LOGIN_APP_ID = "100001";
    private static final String LOGIN_APP_KEY = "";

    /**
     * Sets up what the models read (logging, the login SDK, the app's folders, app status, image
     * loading), then hands ModelBeans to DI, which makes every model bean and runs its @AfterInject.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        APP_CONTEXT = getApplicationContext();
        LogConfig.initLogger();
        Login.INSTANCE.init(this, LOGIN_APP_ID, LOGIN_APP_KEY);
        // The share SDK's platforms (Weibo 2/7, WeChat 5/200, QQ 6/8) with placeholder app ids: no real keys.
        for (int platform : new int[]{2, 7, 5, 200, 6, 8}) {
            String app = platform == 2 || platform == 7 ? "weibo" : platform == 5 || platform == 200 ? "wechat" : "qq";
            ShareSdk.INSTANCE.initPlatform(platform, "standin-" + app + "-app", "standin-" + app + "-key",
                    "standin://" + app + "/redirect", null);
        }
        FileUtil.createAppDirs();
        AppStatus.INSTANCE.init(this);
        Fresco.initialize(this);
        DI.inject(new ModelBeans(this));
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
