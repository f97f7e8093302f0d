/*
 * Stand-in for the crash/feedback report SDK's log (com.yy.sdk.crashreport): lines go to Logger.
 */
package com.yy.sdk.crashreport;

import com.yy.androidlib.util.logging.Logger;

public class CrashLog {

    public static void writeLog(String tag, String message) {
        Logger.info(tag, "%s", message);
    }
}
