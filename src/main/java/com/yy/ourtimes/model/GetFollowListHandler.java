/*
 * Delivers a fetched list of FollowInfo entries to UserInfoCallback.FollowList observers. Success
 * forwards the list together with the position, uid and refresh flag given at construction, so the
 * receiver knows which view and user the data belongs to and whether it was a refresh. Failure
 * forwards only the code, message and position.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

class GetFollowListHandler extends HttpCallback<ArrayList<FollowInfo>> {
    GetFollowListHandler(UserModel userModel, Object obj, int position, long uid, boolean refresh) {
        super(obj);
        this.userModel = userModel;
        this.position = position;
        this.uid = uid;
        this.refresh = refresh;
    }

    private final UserModel userModel;
    private final int position;
    private final long uid;
    private final boolean refresh;

    @Override
    public void onSuccess(ArrayList<FollowInfo> followInfos) {
        // The list may be null. The log then shows 0, and the null list is still passed on
        // unchanged.
        Logger.info("UserModel", "get info success---------------------->" + (followInfos == null ? 0 : followInfos.size()));
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FollowList.class).getFollowListSuccess(followInfos, position, uid, refresh);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->code" + i + ",s=" + s);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FollowList.class).getFollowListFailed(i, s, position);
    }
}
