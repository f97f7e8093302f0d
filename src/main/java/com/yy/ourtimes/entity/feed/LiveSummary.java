package com.yy.ourtimes.entity.feed;

/**
 * 直播摘要信息
 */
public class LiveSummary {
    /**
     * Brief summary of one live stream: its lid and participant count.
     */
    public String lid; //直播流ID
    public int guestCount;//直播参与人数
}
