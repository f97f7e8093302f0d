/*
 * Receives the follow list reply and replaces the owner's followList with it. A null list keeps
 * the previous one, and failures are ignored, so followList holds whatever the last non-null
 * success delivered.
 */
package com.yy.ourtimes.model.http;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.FollowInfo;

import java.util.ArrayList;

/**
 * Stores the received follow list in {@link AccountHttpClient}.
 */
class FollowListResponseHandler extends HttpCallback<ArrayList<FollowInfo>> {

    final AccountHttpClient owner;

    FollowListResponseHandler(AccountHttpClient client, Object typeRef) {
        super(typeRef);
        owner = client;
    }

    @Override
    public void onSuccess(ArrayList<FollowInfo> followInfos) {
        Logger.info("UserInfoClient", "get all follow data success----->");
        if (followInfos != null) {
            //关注列表
            owner.followList = followInfos;
        }
    }

    @Override
    public void onFailure(int i, String s) {

    }
}
