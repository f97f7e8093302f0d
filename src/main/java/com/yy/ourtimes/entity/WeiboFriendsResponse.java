package com.yy.ourtimes.entity;

import java.util.List;

/**
 * A page of the Weibo friends list.
 */
public class WeiboFriendsResponse {
    private List<ScreenNameEntity> users;

    public List<ScreenNameEntity> getUsers() {
        return users;
    }
}
