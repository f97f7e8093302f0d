/*
 * Reports the outcome of reporting a user to ReportSomeBody observers. When the request succeeds,
 * reportSuccess is called with no arguments, whatever the body holds. When it fails, reportFailed
 * is called with the code and message. No model state changes.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class ReportUserHandler extends HttpCallback {
    ReportUserHandler(UserModel userModel, Object obj) {
        super(obj);
        this.userModel = userModel;
    }

    private final UserModel userModel;

    @Override
    public void onSuccess(Object o) {
        Logger.info("UserModel", "reportUser success---------------------->");
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.ReportSomeBody.class).reportSuccess();
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "reportUser failed---------------------->" + "message" + s + ",code=" + i);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.ReportSomeBody.class).reportFailed(i, s);
    }
}
