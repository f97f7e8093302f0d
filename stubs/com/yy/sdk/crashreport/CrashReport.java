/*
 * Stand-in for the crash/feedback report SDK (com.yy.sdk.crashreport): feedback is logged through
 * Logger and nothing is sent away.
 */
package com.yy.sdk.crashreport;

import com.yy.androidlib.util.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CrashReport {

    private static final String TAG = "CrashReport";
    private static List<String> userLogs = new ArrayList<String>();

    public static void submitFeedback(String content) {
        submitFeedback(0, content);
    }

    public static void submitFeedback(int type, String content) {
        Logger.info(TAG, "feedback type:%d content:%s logs:%s (not sent)", type, content, userLogs);
    }

    public static void submitFeedbackWithImages(int type, String content, String... images) {
        Logger.info(TAG, "feedback type:%d content:%s images:%s logs:%s (not sent)", type, content,
                images == null ? "[]" : Arrays.toString(images), userLogs);
    }

    public static void setUserLogList(List<String> logs) {
        userLogs = logs == null ? new ArrayList<String>() : new ArrayList<String>(logs);
    }
}
