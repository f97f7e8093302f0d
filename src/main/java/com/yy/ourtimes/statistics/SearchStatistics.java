/*
 * Reports a topic search, sending the keyword as the event's value string.
 */
package com.yy.ourtimes.statistics;

public class SearchStatistics {

    public static void reportSearchTopic(String keyword) {
        StatisticsReporter.reportEventValue("search_topic", keyword);
    }
}
