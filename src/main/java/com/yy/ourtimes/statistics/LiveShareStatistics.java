/*
 * Reports live-sharing analytics events through StatisticsReporter, attaching the live id and, for
 * guest shares, the anchor's uid as properties, and turning a numeric share channel into a name
 * sent as the event's extra string. For example, reportGuestShare(lid, 42, 200) sends
 * "live_share_guest" with extra "wechat_moment" and the properties lid and anchor_uid "42".
 */
package com.yy.ourtimes.statistics;

import com.yy.hiidostatis.defs.obj.Property;

public class LiveShareStatistics {

    /**
     * Click events carry no channel, so the extra is null and only the lid property is sent.
     */
    public static void reportShareClick(String lid) {
        StatisticsReporter.reportEventProperty("live_share_click", null, buildLidProperty(lid));
    }


    public static void reportGuestShare(String lid, long anchorUid, int channel) {
        Property property = buildAnchorProperty(lid, anchorUid);
        StatisticsReporter.reportEventProperty("live_share_guest", shareChannelName(channel), property);
    }

    public static void reportGuestShareSuccess(String lid, long anchorUid, int channel) {
        Property property = buildAnchorProperty(lid, anchorUid);
        StatisticsReporter.reportEventProperty("live_share_guest_success", shareChannelName(channel), property);
    }

    /**
     * Channel 199 maps to "inner", so in-app shares are reported under the guest-success event
     * with that extra.
     */
    public static void reportInnerShareSuccess(String lid, long anchorUid) {
        reportGuestShareSuccess(lid, anchorUid, 199);
    }

    public static void reportHostShare(String lid, int channel) {
        Property property = buildLidProperty(lid);
        StatisticsReporter.reportEventProperty("live_share_host", shareChannelName(channel), property);
    }

    public static void reportRecordShareHost(String lid, int channel) {
        Property property = buildLidProperty(lid);
        StatisticsReporter.reportEventProperty("live_record_share_host", shareChannelName(channel), property);
    }

    /**
     * Sends no properties: only the channel name travels, as the event's value string, and an
     * unknown channel sends the empty name.
     */
    public static void reportH5Share(int channel) {
        StatisticsReporter.reportEventValue("h5_share", shareChannelName(channel));
    }

    // Maps a share channel id to the name used in reports; unknown ids give "".
    private static String shareChannelName(int channel) {
        String channelName = "";
        switch (channel) {
            case 5:
                channelName = "wechat";
                break;
            case 200:
                channelName = "wechat_moment";
                break;
            case 7:
                channelName = "weibo_client";
                break;
            case 2:
                channelName = "weibo_web";
                break;
            case 6:
                channelName = "qq";
                break;
            case 8:
                channelName = "qq_zone";
                break;
            case 199:
                channelName = "inner";
                break;
        }
        return channelName;
    }

    private static Property buildLidProperty(String lid) {
        Property property = new Property();
        property.a("lid", lid);
        return property;
    }

    /**
     * Builds on the lid property, so the result holds both keys; the uid is sent as its decimal
     * string.
     */
    private static Property buildAnchorProperty(String lid, long anchorUid) {
        Property property = buildLidProperty(lid);
        property.a("anchor_uid", String.valueOf(anchorUid));
        return property;
    }
}
