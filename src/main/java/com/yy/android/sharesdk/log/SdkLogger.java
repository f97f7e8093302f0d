package com.yy.android.sharesdk.log;

import android.util.Log;

/**
 * Log of the share SDK. Calls are (format, args...) or (tag, format, args...): a first text with
 * no '%' followed by a text is taken as the tag. Written through android.util.Log.
 */
public class SdkLogger {
    private static final String TAG = "ShareSdk";

    private SdkLogger() {
    }

    public static void debug(String first, Object... args) {
        write(Log.DEBUG, first, args);
    }

    public static void d(String first, Object... args) {
        write(Log.DEBUG, first, args);
    }

    public static void info(String first, Object... args) {
        write(Log.INFO, first, args);
    }

    public static void log(String first, Object... args) {
        write(Log.INFO, first, args);
    }

    public static void logFormat(String first, Object... args) {
        write(Log.INFO, first, args);
    }

    public static void error(String first, Object... args) {
        write(Log.ERROR, first, args);
    }

    private static void write(int priority, String first, Object... args) {
        String tag = TAG;
        String format = first;
        if (first != null && !first.contains("%") && args.length > 0 && args[0] instanceof String) {
            tag = first;
            format = (String) args[0];
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            args = rest;
        }
        String message = String.valueOf(format);
        if (args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (RuntimeException e) {
                // keep the unformatted text
            }
        }
        Log.println(priority, tag, message);
    }
}
