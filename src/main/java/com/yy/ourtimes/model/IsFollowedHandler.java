/*
 * Reports whether a given user is followed. Success passes the server's Boolean, the uid and the
 * position to isFollowed observers. Failure passes the code, message and position through
 * checkedFailed. Neither path changes local following data.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class IsFollowedHandler extends HttpCallback<Boolean> {
    IsFollowedHandler(UserModel userModel, Object obj, long uid, int position) {
        super(obj);
        this.userModel = userModel;
        this.uid = uid;
        this.position = position;
    }

    /**
     * Only stored.
     */
    private final UserModel userModel;
    private final long uid;
    private final int position;

    @Override public void onSuccess(Boolean inI) {
        Logger.info("UserModel", "check is followed success, uid: %d, is followed: %b", uid, inI);
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.isFollowed.class)
            .isFollowed(inI, uid, position);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "check is followed error, uid: %d, code: %d, message: %s", uid, i,
            s);
        NotificationCenter.INSTANCE
            .getObserver(UserInfoCallback.isFollowed.class)
            .checkedFailed(i, s, position);
    }
}
