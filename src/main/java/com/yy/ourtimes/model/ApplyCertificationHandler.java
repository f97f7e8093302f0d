/*
 * Forwards the outcome of a verification application to the ApplyCertification observer. Success
 * carries no data. A failure is first logged under the UserModel tag and then passed on with the
 * server's code and message.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

/**
 * Relays the result of a verification application to ApplyCertification observers.
 */
class ApplyCertificationHandler extends HttpCallback<Object> {

    final UserModel userModel;

    ApplyCertificationHandler(UserModel userModel, Object type) {
        super(type);
        this.userModel = userModel;
    }

    @Override
    public void onSuccess(Object result) {
        // The reply body is ignored; only the fact of success is passed on.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.ApplyCertification.class).applyCertificationSuccess();
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("UserModel", "ApplyCertificationHandler failed, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.ApplyCertification.class).applyCertificationFailed(code, message);
    }
}
