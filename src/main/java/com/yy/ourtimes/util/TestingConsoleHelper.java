/*
 * Opens a debug console dialog by reflection when AppConfig.ENABLE_STATS is false, returning
 * whether it opened.
 */
package com.yy.ourtimes.util;

import android.support.v4.app.FragmentActivity;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConfig;

import java.lang.reflect.Method;

public final class TestingConsoleHelper {

    private static final String TAG = "TestingConsoleHelper";

    public static boolean tryOpenTestingConsole(FragmentActivity activity) {
        if (AppConfig.ENABLE_STATS) {
            return false;
        }

        try {
            // 通过反射打开调试界面，该类不一定存在
            Class<?> clz = Class.forName("com.yy.ourtimes.dialog.TestingConsoleDialog");
            Method method = clz.getMethod("openFrom", FragmentActivity.class);
            // The null receiver works because openFrom is looked up as a static method taking the
            // activity; a missing class or method, or an exception thrown inside it, is logged as
            // a warning and yields false.
            method.invoke(null, activity);
            return true;
        } catch (Exception e) {
            Logger.warn(TAG, String.format("openTestingConsoleFrom failed, %s", e.toString()));
        }

        return false;
    }

}
