/*
 * Plain record of a shared feed's text, its tag, its fid and a uid, all public and unvalidated.
 */
package com.yy.ourtimes.entity;

public class FeedTopic {

    public String contentText;
    /**
     * 分享视频的标签
     */
    public String topic;

    public String fid;

    public long uid;
}
