/*
 * Short topic summary: topic name, feed count and an official flag, all public.
 */
package com.yy.ourtimes.entity;

/**
 * 话题简介
 */

public class TopicSummary {

    public String topic;

    public int topicFeedCount;

    public boolean officialTopic;
}
