/*
 * Static helpers that report discover-page events through StatisticsReporter: plain events for
 * start, click, refresh, load and search, and events with properties for topics, banners, replays
 * and programs. Stay time is measured from a static start timestamp set by reportStart or
 * markStartTime, so reportStayDuration needs one of them called first, and all callers share that
 * one field.
 */
package com.yy.ourtimes.statistics;

import com.yy.androidlib.util.logging.Logger;
import com.yy.hiidostatis.defs.obj.Property;

public class DiscoverStatHelper {
    public static final String TAG = "DiscoverStatHelper";
    /**
     * Zero until markStartTime runs; a stay reported before that is measured from the epoch.
     */
    private static long startTime = 0;

    public static void reportStart() {
        markStartTime();
        StatisticsReporter.reportEvent("main_discover_start");
    }

    public static void reportClick() {
        StatisticsReporter.reportEvent("main_discover_click");
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void reportStayDuration() {
        long currTime = System.currentTimeMillis();
        // Truncated to whole seconds below, e.g. 2,999 ms is reported as 2.
        long stayDuration = currTime - startTime;
        Logger.info(TAG, "discover stayDuration:" + stayDuration / 1000);

        StatisticsReporter.reportEventLongValue("main_discover_stay", stayDuration / 1000);
    }

    public static void reportRefresh() {
        StatisticsReporter.reportEvent("main_discover_refresh");
    }

    public static void reportLoad() {
        StatisticsReporter.reportEvent("main_discover_load");
    }

    public static void reportTopic(int position, String topicTitle) {
        Property property = new Property();

        property.a("topic_title", topicTitle);
        // The list position is sent as the event label and the title as a property.
        StatisticsReporter.reportEventProperty("main_discover_topic", String.valueOf(position), property);
    }

    public static void reportBanner(int position, String bannerTitle) {
        Property property = new Property();

        property.a("banner_title", bannerTitle);
        StatisticsReporter.reportEventProperty("main_discover_banner", String.valueOf(position), property);
    }

    /**
     * @param url 回看地址
     */
    public static void reportReplayClick(String url) {
        Property property = new Property();

        property.a("gdsReplayUrl", url);
        // "discover" is the label for where the replay was clicked; FeedStatHelper sends the same
        // event with "feed".
        StatisticsReporter.reportEventProperty("click_replay", "discover", property);
    }

    /**
     * 主页发现的搜索按钮
     */
    public static void reportSearch() {
        StatisticsReporter.reportEvent("main_discover_search");
    }

    public static void reportProgramClick(int typeIndex, int programIndex, String lid, long topUid) {
        Property property = new Property();

        property.a("lid", lid);
        property.a("anchor_uid", String.valueOf(topUid));
        // The label joins both indexes, e.g. type 2 and program 5 give "2/5"; the anchor uid is
        // sent as text.
        StatisticsReporter.reportEventProperty("click_program", String.valueOf(typeIndex) + "/" + String.valueOf(programIndex), property);
    }
}
