/*
 * Holds at most one pending navigation command in a static field. handleUri fills it from a
 * deep-link URI, and startLive fills it from code. start runs it later against an Activity.
 * Because NavCommand is one-shot, a second start on the same command returns false until a new
 * command replaces it.
 */
package com.yy.ourtimes.model.nav;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.GsonHelper;

/**
 * Parse uri and make it able to navigator to the target view.
 */
public final class UriRouter {
    private static final String TAG = "UriRouter";
    /**
     * Not cleared after start, so getCurrentLiveInfo keeps reporting the last live command.
     */
    private static NavCommand current;

    public static boolean start(Activity from) {
        if (current == null) return false;

        return current.start(from);
    }

    public static boolean startFromData(Activity from, String data) {
        // Bypasses current; the command runs at once and an empty data string throws from the
        // constructor.
        NavToLiveOfUserCmd cmd = new NavToLiveOfUserCmd(data);
        return cmd.start(from);
    }

    public static void handleUri(Uri to) {
        if (to == null) return;

        String value = to.getQueryParameter("value"); // deep linking gives like this.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        // live uri format: ("command":"live","uid":"12345","lid":"l123456","sid":"67890","title":"xxxx")
        // profile uri format: ("command":"profile","uid":"12345")
        JsonParser parser = GsonHelper.getJsonParser();
        // Stays null when the value is not valid JSON or not a JSON object; the exception is
        // caught and logged.
        JsonObject data = null;
        try {
            data = parser.parse(value).getAsJsonObject();
        } catch (Throwable e) {
            Logger.warn(TAG, "Invalid deep linking uri, value: " + value);
        }
        if (data != null) {
            JsonElement cmd = data.get("command");
            if (cmd != null) {
                String command = cmd.getAsString();
                if (!TextUtils.isEmpty(command)) {
                    // Matching ignores case, so "LIVE" and "live" both build a NavToLiveCmd; any
                    // other command leaves current unchanged.
                    if ("live".compareToIgnoreCase(command) == 0) { //跳转到直播间
                        current = new NavToLiveCmd(data);
                    } else if ("profile".compareToIgnoreCase(command) == 0) { //跳转到用户信息页面
                        current = new NavToProfileCmd(data);
                    }
                }
            }
        }
    }

    /**
     * Returns null unless the pending command is a NavToLiveCmd, whether or not it has been
     * started.
     */
    public static LiveItem getCurrentLiveInfo() {
        LiveItem ret = null;
        if (current instanceof NavToLiveCmd) {
            ret = ((NavToLiveCmd) current).getLiveInfo();
        }
        return ret;
    }

    /**
     * Only stores the command; nothing opens until start(Activity) is called.
     */
    public static void startLive(LiveItem live, LiveStatHelper.WatchLiveFrom from) {
        current = new NavToLiveCmd(live, from);
    }
}
