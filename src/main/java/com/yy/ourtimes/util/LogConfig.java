/*
 * Sets up the shared Logger with a FileLogger that writes logs.txt into an ourtimes/log directory
 * on external storage.
 */
package com.yy.ourtimes.util;

import android.os.Environment;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.logging.YYAppender;

import java.io.File;

/**
 * Log工具初始化
 */
public class LogConfig {

    private static final String LOG_TAG = "ourtimes";
    private static final String LOG_FILE_NAME = "logs.txt";

    public static void initLogger() {
        YYAppender.LogOptions logOptions = new YYAppender.LogOptions();
        logOptions.logFileName = LOG_FILE_NAME;
        // isVerbose always returns false, so the level set is 3.
        logOptions.logLevel = isVerbose() ? 1 : 3;
        logOptions.honorVerbose = false;
        FileLogger appender = new FileLogger(getLogDir(), logOptions);

        Logger.init(appender);
    }

    private static boolean isVerbose() {
        boolean isVerbose = false;
        return isVerbose;
    }

    public static String getLogDir() {
        // Built on each call from the current external storage directory, and getLogFilePath
        // builds on this path.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + LOG_TAG + File.separator + "log";
    }

    public static String getLogFilePath() {
        return getLogDir() + File.separator + LOG_FILE_NAME;
    }
}
