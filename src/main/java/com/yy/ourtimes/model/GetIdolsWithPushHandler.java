/*
 * Forwards one page of the follow list to the FollowList observer, together with tag and
 * isLoadMore, both passed through unchanged. Failures are logged under the UserModel tag and
 * passed on with their code and message.
 */
package com.yy.ourtimes.model;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

/**
 * Relays a page of my follow list (with each idol's live-push switch) to FollowList observers.
 */
class GetIdolsWithPushHandler extends HttpCallback<ArrayList<FollowInfo>> {

    final UserModel userModel;
    final int tag;
    final boolean isLoadMore;

    GetIdolsWithPushHandler(UserModel userModel, Object type, int tag, boolean isLoadMore) {
        super(type);
        this.userModel = userModel;
        this.tag = tag;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(ArrayList<FollowInfo> result) {
        // The logged-in uid is read when the reply arrives, not when the request was made. If the
        // login changed in the meantime, the observer gets the new uid.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FollowList.class).getFollowListSuccess(result, tag, LoginSessionManager.getInstance().getUid(), isLoadMore);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("UserModel", "GetIdolsWithPushHandler failed, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.FollowList.class).getFollowListFailed(code, message, tag);
    }
}
