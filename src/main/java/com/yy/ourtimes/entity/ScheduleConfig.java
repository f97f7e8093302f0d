/*
 * Pairs a start time with the list of scroll-text entries to show; both are public and possibly
 * null.
 */
package com.yy.ourtimes.entity;

import java.util.List;

public class ScheduleConfig {

    public long startTime;
    public List<ScrollText> config;
}
