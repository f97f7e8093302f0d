/*
 * Handles the reply to following one user, for which the server returns a LiveOrder. A null body
 * is only logged as an error, and no state or observer is touched. Otherwise the handler may post
 * a follow message into the current live session, records the uid through apiClient, tells each
 * FollowListener, and notifies FollowSomeBody observers with the uid, position and egg picture
 * URL. Failure only notifies those observers.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveOrder;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.util.TextHelper;

class FollowSomeBodyHandler extends HttpCallback<LiveOrder> {
    FollowSomeBodyHandler(UserModel userModel, Object obj, long uid, int position) {
        super(obj);
        this.userModel = userModel;
        this.uid = uid;
        this.position = position;
    }

    private final UserModel userModel;
    private final long uid;
    private final int position;

    @Override public void onSuccess(LiveOrder inFollowSucInfo) {
        if (inFollowSucInfo == null) {
            Logger.error("UserModel", "follow success but inFollowSucInfo is null");
        } else {
            Logger.info("UserModel", "follow success--------------------------->, uid: %d eggUrl = %s",
                uid, inFollowSucInfo.getEggPicUrl());
            // Sends the follow text only when the partial order is nonzero and the response's lid
            // equals the live model's current lid. For example, a matching lid with partial order
            // 0 sends no text.
            if (inFollowSucInfo.getPartialOrder() != 0
                && TextHelper.isSameString(userModel.liveModel.getLid(), inFollowSucInfo.getLid())) {
                // The message uses the current host user's nick and the isGongPing flag from the
                // response.
                userModel.liveModel.sendFollowText(userModel.liveModel.getHostUser().getNick(), inFollowSucInfo.isGongPing());
            }
            userModel.apiClient.addFollowing(uid);

            for (UserModel.FollowListener listener : userModel.listeners) {
                listener.onFollow(uid);
            }
            NotificationCenter.INSTANCE
                .getObserver(UserInfoCallback.FollowSomeBody.class)
                .followSomeBodySuccess(uid, position,
                                       inFollowSucInfo.getEggPicUrl());
        }
    }

    @Override public void onError(int i, String s) {
        Logger.info("UserModel",
            "follow error--------------------------->, uid: %d, code: %d, message: %s", uid, i,
            s);
        // Argument order here is uid, message, position, then code.
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.FollowSomeBody.class)
            .followSomeBodyFailed(uid, s, position, i);
    }
}
