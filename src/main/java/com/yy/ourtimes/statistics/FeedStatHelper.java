/*
 * Static helpers that report feed-page events through StatisticsReporter under "main_feed_" names.
 * reportStayDuration sends the whole seconds elapsed since the static start time set by
 * reportStart or markStartTime.
 */
package com.yy.ourtimes.statistics;

import com.yy.androidlib.util.logging.Logger;
import com.yy.hiidostatis.defs.obj.Property;

public class FeedStatHelper {
    public static final String TAG = "FeedMainStatHelper";
    /**
     * Shared by every caller and zero before the first markStartTime.
     */
    private static long startTime = 0;


    public static void reportStart() {
        markStartTime();
        StatisticsReporter.reportEvent("main_feed_start");
    }

    public static void reportClick() {
        StatisticsReporter.reportEvent("main_feed_click");
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void reportStayDuration() {
        long currTime = System.currentTimeMillis();
        // e.g. a start at 10,000 ms and a current time of 75,500 ms give 65,500 ms, reported as
        // 65.
        long stayDuration = currTime - startTime;
        Logger.info(TAG, "feed stayDuration:" + stayDuration / 1000);

        StatisticsReporter.reportEventLongValue("main_feed_stay", stayDuration / 1000);
    }

    public static void reportRefresh() {
        StatisticsReporter.reportEvent("main_feed_refresh");
    }

    public static void reportLoad() {
        StatisticsReporter.reportEvent("main_feed_load");
    }

    public static void reportRecords() {
        StatisticsReporter.reportEvent("main_feed_records");
    }

    public static void reportTopic(int position, String topicTitle) {
        Property property = new Property();

        property.a("topic_title", topicTitle);
        // The list position is the event label and the title is a property.
        StatisticsReporter.reportEventProperty("main_feed_topic", String.valueOf(position), property);
    }

    public static void reportBanner(int position, String bannerTitle) {
        Property property = new Property();

        property.a("banner_title", bannerTitle);
        StatisticsReporter.reportEventProperty("main_feed_banner", String.valueOf(position), property);
    }

    /**
     * @param url 回看地址
     */
    public static void reportReplayClick(String url) {
        Property property = new Property();

        property.a("gdsReplayUrl", url);
        // "feed" marks where the replay was clicked; the URL travels as a property.
        StatisticsReporter.reportEventProperty("click_replay", "feed", property);
    }
}
