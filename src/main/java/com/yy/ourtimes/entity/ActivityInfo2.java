/*
 * Wraps an optional activity detail and exposes its target link, title, entry icon link and id.
 * Each getter returns an empty string instead of failing when activity is null.
 */
package com.yy.ourtimes.entity;

public class ActivityInfo2 {
    public ActivityDetail activity;

    public String getTargetUrl() {
        return activity != null ? activity.targetUrl : "";
    }

    public String getTitle() {
        return activity != null ? activity.title : "";
    }

    public String getEntranceUrl() {
        return activity != null ? activity.entryIconUrl : "";
    }

    public String getActId() {
        return activity != null ? activity.actId : "";
    }

    /**
     * Plain holder for one activity; startTime and endTime are carried here, but none of the
     * getters above read them.
     */
    public static class ActivityDetail {
        //活动id
        public String actId;
        //活动标题
        public String title;
        public long startTime;
        public long endTime;
        //活动入口图片
        public String entryIconUrl;
        //活动详情H5地址
        public String targetUrl;
    }
}
