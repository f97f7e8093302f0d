/*
 * Reports the result of turning push delivery on or off for a user to SetReceivePushCallBack
 * observers. Success echoes back the position, the enabled flag and the uid given at construction,
 * not values from the response. Failure sends the position, code and message. No log is written.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class SetReceivePushHandler extends HttpCallback<Object> {
    SetReceivePushHandler(UserModel userModel, Object obj, int position, boolean enabled, long uid) {
        super(obj);
        this.userModel = userModel;
        this.position = position;
        this.enabled = enabled;
        this.uid = uid;
    }

    private final UserModel userModel;
    private final int position;
    private final boolean enabled;
    private final long uid;

    @Override
    public void onSuccess(Object o) {
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.SetReceivePushCallBack.class).onSetReceivePushSuccess(position, enabled, uid);
    }

    @Override
    public void onError(int i, String s) {
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.SetReceivePushCallBack.class).onSetReceivePushFailed(position, i, s);
    }
}
