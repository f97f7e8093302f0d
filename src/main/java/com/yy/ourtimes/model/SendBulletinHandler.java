package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.response.RoomData;

class SendBulletinHandler extends HttpCallback<RoomData.StatusInfo> {

    final LiveModel model;

    SendBulletinHandler(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(RoomData.StatusInfo result) {
        // A null result notifies no one, so observers waiting on the outcome get neither callback.
        if (result != null) {
            if (result.status == 1) {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.BulletinInfo.class)
                    .onSendBulletinSuccess();
            } else {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.BulletinInfo.class)
                    .onSendBulletinFailure(result.status, "");
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "sendBulletinMessage, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.BulletinInfo.class)
            .onSendBulletinFailure(-1, message);
    }
}
