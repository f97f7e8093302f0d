/*
 * Handles the reply to a Weibo friends request. On success it parses a WeiboFriendsResponse and
 * passes its user list with the requestId to LoadWeiboFriends observers; on failure it passes the
 * tag, the error text and the requestId.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.entity.ScreenNameEntity;
import com.yy.ourtimes.entity.WeiboFriendsResponse;
import com.yy.ourtimes.model.callback.LookUpNewFriendsCallback;
import com.yy.ourtimes.util.GsonHelper;

import java.util.List;

/**
 * 查询微博好友
 */
class WeiboFriendsCallback implements AsyncHttp.ResultCallback {
    final ContactFriendsLoader owner;
    /**
     * Echoed back to observers on both success and failure, tying each result to the request that
     * started it.
     */
    final int requestId;
    WeiboFriendsCallback(ContactFriendsLoader owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(String url, int resCode, String json) {
        WeiboFriendsResponse resp = GsonHelper.fromJson(json, WeiboFriendsResponse.class);
        List<ScreenNameEntity> users = resp.getUsers();
        NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.LoadWeiboFriends.class)
                .loadWeiboFriendsSuccess(users, requestId);
    }

    @Override
    public void onFailure(String uri, int tag, int code, Throwable error) {
        // String.valueOf turns a null error into the text "null"; the failure tag is passed
        // through as the first argument.
        NotificationCenter.INSTANCE.getObserver(LookUpNewFriendsCallback.LoadWeiboFriends.class)
                .loadWeiboFriendsFailed(tag, String.valueOf(error), requestId);
    }
}
