/*
 * Reports replay analytics: a replay item click with the live id as a property, and a stay
 * duration passed as the event's long value.
 */
package com.yy.ourtimes.statistics;

import com.yy.hiidostatis.defs.obj.Property;

public class ReplayStatistics {

    public static void reportClickReplay(String lid) {
        StatisticsReporter.reportEventProperty("click_replay_item", null, buildLidProperty(lid));
    }

    public static void reportReplayStay(long duration) {
        StatisticsReporter.reportEventLongValue("replay_stay", duration);
    }

    private static Property buildLidProperty(String lid) {
        Property property = new Property();
        property.a("lid", lid);
        return property;
    }
}
