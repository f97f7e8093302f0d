/*
 * Forwards a RichFansInfo2 result, with the caller's position, to GetRichFans observers. On
 * failure it sends the position first, then the code and message.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class GetRichFansHandler extends HttpCallback<RichFansInfo2> {
    GetRichFansHandler(UserModel userModel, Object obj, int position) {
        super(obj);
        this.userModel = userModel;
        this.position = position;
    }
    private final UserModel userModel;
    private final int position;
    @Override public void onSuccess(RichFansInfo2 richFansInfo) {
        // A null result is still forwarded to observers; the check only changes the log text.
        Logger.info("UserModel", "getRichFans Success ---------------------->" + "result" + (richFansInfo == null?"null":richFansInfo));
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetRichFans.class).getRichFansSuccess(richFansInfo, position);
    }

    @Override
    public void onError(int i, String s) {
        // Only the code is logged, while the message goes to observers.
        Logger.info("UserModel", "getRichFans onError ---------------------->" + "code" + i);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetRichFans.class).getRichFansFailed(position, i, s);
    }
}
