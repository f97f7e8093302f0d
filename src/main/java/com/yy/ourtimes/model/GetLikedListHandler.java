/*
 * Delivers a fetched list of FollowInfo entries to getLikedList observers, along with the refresh
 * flag and position given at construction. On failure it sends the code, message and position.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

class GetLikedListHandler extends HttpCallback<ArrayList<FollowInfo>> {
    GetLikedListHandler(UserModel userModel, Object obj, boolean refresh, int position) {
        super(obj);
        this.userModel = userModel;
        this.refresh = refresh;
        this.position = position;
    }

    private final UserModel userModel;
    private final boolean refresh;
    private final int position;

    @Override public void onSuccess(ArrayList<FollowInfo> fanList) {
        // A null list is logged with size 0 and passed on as null.
        Logger.info(
            "UserModel",
            "get info success---------------------->"
                + "dataSize"
                + (fanList == null ? 0 : fanList.size()));
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.getLikedList.class)
            .getLikedListSuccess(fanList, refresh, position);
    }

    @Override public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->code" + i + ",s=" + s);
        // The failure path does not carry the refresh flag; only position ties the error to its
        // request.
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.getLikedList.class)
            .getLikedListFailed(i, s, position);
    }
}
