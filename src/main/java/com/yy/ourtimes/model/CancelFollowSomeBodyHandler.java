/*
 * Handles the reply to unfollowing one user. Success removes the uid through apiClient, tells each
 * UserModel.FollowListener, then notifies CancelFollowSomeBody observers with the uid and the
 * caller's position. Failure only notifies those observers, so local following data changes only
 * when the server accepted the request.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class CancelFollowSomeBodyHandler extends HttpCallback {
    CancelFollowSomeBodyHandler(UserModel userModel, Object obj, long uid, int position) {
        super(obj);
        this.userModel = userModel;
        this.uid = uid;
        this.position = position;
    }

    private final UserModel userModel;
    private final long uid;
    /**
     * Not used here except to be handed back on both success and failure, so the caller can match
     * the reply to its own item.
     */
    private final int position;

    @Override public void onSuccess(Object obj) {
        Logger.info("UserModel", "cancel follow success----------------->, uid: %d", uid);
        // Runs before listeners and observers are told, so the removal is applied first.
        userModel.apiClient.removeFollowing(uid);
        for (UserModel.FollowListener listener : userModel.listeners) {
            listener.onCancelFollow(uid);
        }
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.CancelFollowSomeBody.class)
            .cancelFollowSomeBodySuccess(uid, position);
    }

    @Override public void onError(int i, String s) {
        Logger.info("UserModel", "cancel follow error-------------------->, uid: %d, code: %d, message: %s", uid, i, s);
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.CancelFollowSomeBody.class)
            .cancelFollowSomeBodyFailed(uid, i, s, position);
    }
}
