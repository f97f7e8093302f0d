/*
 * Opens the live-watching screen for a LiveItem. The LiveItem is built from a deep-link JSON
 * object or passed in directly, and the statistics source is kept in from2, not in the inherited
 * from. UriRouter stores these commands and starts them later through NavCommand.start.
 */
package com.yy.ourtimes.model.nav;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.LoginListener;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.GsonHelper;

/**
 * Start WatchLiveActivity.
 */
class NavToLiveCmd extends NavCommand {

    /**
     * Gson target for the live deep-link JSON; its fields are copied one by one into a LiveItem.
     */
    private static class LiveCmdParam implements LoginListener {
        public static final TypeToken<LiveCmdParam> sTypeToken = TypeToken.get(LiveCmdParam.class);

        public long uid;
        public String lid;
        public int sid;
        public String title;
        public long startTime;
        public String headerUrl;
    }

    /**
     * Returns null when Gson yields no object, and doStart then refuses to navigate.
     */
    private static LiveItem parseLiveInfo(JsonObject data) {
        LiveCmdParam cmd = GsonHelper.fromJsonElement(data, LiveCmdParam.sTypeToken);
        LiveItem liveInfo = null;
        if (cmd != null) {
            liveInfo = new LiveItem();
            liveInfo.uid = cmd.uid;
            liveInfo.lid = cmd.lid;
            liveInfo.sid = cmd.sid;
            liveInfo.title = cmd.title;
            liveInfo.startTime = cmd.startTime;
            liveInfo.headerUrl = cmd.headerUrl;
        }
        return liveInfo;
    }

    private final LiveItem liveInfo;
    /**
     * Source passed to WatchLiveActivity; the inherited from field and setFrom are not read by
     * this class.
     */
    private LiveStatHelper.WatchLiveFrom from2 = LiveStatHelper.WatchLiveFrom.H5;

    public LiveItem getLiveInfo() {
        return liveInfo;
    }

    /**
     * The statistics source stays at the H5 default for this constructor.
     */
    public NavToLiveCmd(JsonObject data) {
        liveInfo = parseLiveInfo(data);
    }

    public NavToLiveCmd(JsonObject data, LiveStatHelper.WatchLiveFrom from2) {
        liveInfo = parseLiveInfo(data);
        this.from2 = from2;
    }

    public NavToLiveCmd(LiveItem live, LiveStatHelper.WatchLiveFrom from2) {
        liveInfo = live;
        this.from2 = from2;
    }

    @Override
    protected boolean doStart(Activity from) {
        boolean ret = false;
        // Both the LiveItem and the source must be present; with either one null, doStart returns
        // false and nothing opens.
        if (liveInfo != null && from2 != null) {
            WatchLiveActivity.startFromRoom(from, liveInfo, from2);
            ret = true;
        }
        return ret;
    }
}
