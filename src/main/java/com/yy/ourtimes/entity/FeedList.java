/*
 * Pairs a user id with a list of BaseNoticeInfo.Feed entries.
 */
package com.yy.ourtimes.entity;

import com.yy.ourtimes.entity.notification.BaseNoticeInfo;

import java.util.ArrayList;

public class FeedList {
    public long uid;

    public ArrayList<BaseNoticeInfo.Feed> feeds;
}
