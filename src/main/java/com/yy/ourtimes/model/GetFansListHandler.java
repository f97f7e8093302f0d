/*
 * Forwards one page of a user's fans to the FansList observer. The page goes with tag, which tells
 * the requests apart, and isLoadMore, which the observer receives unchanged and uses to decide
 * what to do with the page. Failures are logged under the UserModel tag before being passed on.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

/**
 * Relays a page of a user's fans to FansList observers.
 */
class GetFansListHandler extends HttpCallback<ArrayList<FollowInfo>> {

    final UserModel userModel;
    final int tag;
    final boolean isLoadMore;

    GetFansListHandler(UserModel userModel, Object type, int tag, boolean isLoadMore) {
        super(type);
        this.userModel = userModel;
        this.tag = tag;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(ArrayList<FollowInfo> result) {
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FansList.class).getFansListSuccess(result, tag, isLoadMore);
    }

    @Override
    public void onFailure(int code, String message) {
        // On failure only code, message and tag are passed; isLoadMore is not.
        Logger.info("UserModel", "GetFansListHandler failed, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FansList.class).getFansListFailed(code, message, tag);
    }
}
