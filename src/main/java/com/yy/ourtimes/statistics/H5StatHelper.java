/*
 * Builds analytics events for web-page screens. Each method sends a fixed h5_ event name and turns
 * its arguments into a label: a page string, an index/size pair, or a title_id_index string.
 * Live-item reports also attach a property set from buildLiveProperty. The enum and string
 * overloads of the watch and exposure reports send the same event and differ only in whether the
 * label comes from an enum's name or from a caller-supplied string.
 */
package com.yy.ourtimes.statistics;

import com.yy.hiidostatis.defs.obj.Property;

/**
 * Singleton reporting events from H5 pages; every call goes through StatisticsReporter.
 */
public enum H5StatHelper {
    INSTANCE;

    public static final String HOT_PAGE = "HOT";
    public static final String DISCOVER_PAGE = "DISCOVER";

    public @interface FollowSource {
    }

    public void reportMyFollowingsClick(@FollowSource String page) {
        StatisticsReporter.reportEventValue("h5_click_my_followings", page);
    }

    public void reportSearchClick() {
        StatisticsReporter.reportEvent("h5_click_search");
    }

    public void reportHotBannerClick(int index, int size, String title) {
        Property property = new Property();
        property.a("title", title);
        // The label is the banner's position; for example, index 2 of size 5 gives "2/5", while
        // the title goes into a property.
        StatisticsReporter.reportEventProperty("h5_click_hot_banner", String.format("%d/%d", index, size), property);
    }

    public void reportDiscoverBannerClick(int index, int size, String title) {
        Property property = new Property();
        property.a("title", title);
        StatisticsReporter.reportEventProperty("h5_click_discover_banner", String.format("%d/%d", index, size), property);
    }

    public void reportHotTopicClick(String title, int index, int id) {
        // The label joins title, id and index with underscores, so title "news", id 7 and index 3
        // give "news_7_3"; the id comes before the index even though the parameters list the index
        // first.
        StatisticsReporter.reportEventValue("h5_click_hot_topic", title + "_" + id + "_" + index);
    }

    public void reportDiscoverTopicClick(String title, int index, int id) {
        StatisticsReporter.reportEventValue("h5_click_discover_topic", title + "_" + id + "_" + index);
    }

    public void reportHotVisit() {
        StatisticsReporter.reportEvent("h5_visit_hot");
    }

    public void reportDiscoverVisit() {
        StatisticsReporter.reportEvent("h5_visit_discover");
    }

    public void reportFollowVisit() {
        StatisticsReporter.reportEvent("h5_visit_follow");
    }

    /**
     * Sends the same h5_watch_live event as reportWatchLive, labelled with the enum's name instead
     * of a page string.
     */
    public void reportWatchLiveFromEnum(LiveStatHelper.WatchLiveFrom from, String lid, long anchorUid, boolean isPganda, boolean hasFollowed) {
        StatisticsReporter.reportEventProperty("h5_watch_live", from.name(), buildLiveProperty(lid, anchorUid, isPganda, hasFollowed));
    }

    public void reportWatchLive(String page, String lid, long anchorUid, boolean isPganda, boolean hasFollowed) {
        StatisticsReporter.reportEventProperty("h5_watch_live", page, buildLiveProperty(lid, anchorUid, isPganda, hasFollowed));
    }

    public void reportLiveExposedFrom(CommonStatHelper.LiveFeedFrom from, String lid, long anchorUid, boolean isPganda, boolean hasFollowed) {
        StatisticsReporter.reportEventProperty("h5_live_exposed", from.name(), buildLiveProperty(lid, anchorUid, isPganda, hasFollowed));
    }

    public void reportLiveExposed(String from, String lid, long anchorUid, boolean isPganda, boolean hasFollowed) {
        StatisticsReporter.reportEventProperty("h5_live_exposed", from, buildLiveProperty(lid, anchorUid, isPganda, hasFollowed));
    }

    /**
     * Unlike the CommonStatHelper builder, the recommend flag is written under is_recommended, its
     * value comes from isPganda, and both flags are always primitive booleans, never null.
     */
    private Property buildLiveProperty(String lid, long anchorUid, boolean isPganda, boolean hasFollowed) {
        Property property = new Property();
        property.a("lid", lid);
        property.a("anchor_uid", String.valueOf(anchorUid));
        property.a("has_followed", StatisticsReporter.booleanToString(hasFollowed));
        property.a("is_recommended", StatisticsReporter.booleanToString(isPganda));
        return property;
    }

}
