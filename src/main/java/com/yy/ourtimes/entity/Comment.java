package com.yy.ourtimes.entity;

/**
 * A comment: its id (cid), author and text.
 */
public class Comment {
    private long cid;
    private UserInfo user;
    private String content;

    public long getCid() {
        return cid;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }
}
