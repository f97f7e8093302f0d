package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.Administrator.AdministratorResponse;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class CancelManagerHandler extends HttpCallback<AdministratorResponse> {

    final LiveModel model;
    final long uid;

    CancelManagerHandler(LiveModel model, Object tag, long uid) {
        super(tag);
        this.model = model;
        this.uid = uid;
    }

    @Override
    public void onSuccess(AdministratorResponse response) {
        Logger.info("LiveModel", "cancelManager success ------->" + response);

        // Observers are notified on every success, even when the response is null or its status is
        // not 1, so they must check the response themselves.
        if (response != null && response.status == 1) {
            model.removeAdminIfHost(uid, model.getHostUid());
        }
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.CancelManagerCallback.class)
            .cancelManagerSuccess(response);

    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("LiveModel", "cancelManager failed ------->code:" + code + "message:" + message);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.CancelManagerCallback.class)
            .cancelManagerFailed(code, message);
    }
}
