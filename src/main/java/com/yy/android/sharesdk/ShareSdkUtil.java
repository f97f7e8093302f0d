/*
 * Maps ShareSdk error codes to fixed English messages held in a static map that is filled once
 * when the class loads. getErrorMessage looks a code up and falls back to a generic text that
 * names the code, and the other two lookups delegate to it.
 */
package com.yy.android.sharesdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of ShareSdk's error codes (25 = cancelled by the user).
 */
public class ShareSdkUtil {
    /**
     * Filled only by the static block below; no method adds to it or removes from it afterwards.
     */
    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static {
        MESSAGES.put(0, "Weibo could not send the message");
        MESSAGES.put(6, "Weibo error");
        MESSAGES.put(7, "Network error");
        MESSAGES.put(8, "Authorization page error");
        MESSAGES.put(9, "Authorization expired");
        MESSAGES.put(10, "Share failed");
        MESSAGES.put(16, "Could not get the user's profile");
        MESSAGES.put(19, "Could not get the Tencent Weibo profile");
        MESSAGES.put(21, "Not authorized");
        MESSAGES.put(22, "Could not clear the authorization");
        MESSAGES.put(23, "Authorization failed");
        MESSAGES.put(25, "Cancelled");
        MESSAGES.put(26, "QQ SDK missing");
        MESSAGES.put(28, "App key not configured");
        MESSAGES.put(29, "QQ activities not declared");
        MESSAGES.put(30, "WeChat authorization could not be read");
        MESSAGES.put(33, "Weibo is not installed");
        MESSAGES.put(34, "Weibo version too old");
    }

    private ShareSdkUtil() {
    }

    public static String getErrorMessage(int code) {
        String message = MESSAGES.get(code);
        // Unknown codes never yield null: code 5 has no entry, so it returns "Share error 5".
        return message == null ? "Share error " + code : message;
    }

    public static String getMessage(int code) {
        return getErrorMessage(code);
    }

    public static String getPlatformName(int code) {
        return getErrorMessage(code);
    }
}
