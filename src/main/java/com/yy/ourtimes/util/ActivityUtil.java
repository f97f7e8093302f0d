package com.yy.ourtimes.util;

import android.app.Activity;
import android.os.Build;

/**
 * Tells whether an activity can still show windows.
 */
public class ActivityUtil {

    /** Not finishing and not destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }
}
