/*
 * Handles the reply to making a user a room manager. Observers are told of every success, even a
 * null response or a status other than 1, so they must read the response themselves. Only status 1
 * passes managerUid with the model's host uid to addAdminIfHost. No live-id check is made on
 * either outcome.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.Administrator.AdministratorResponse;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class SetManagerCallback extends HttpCallback<AdministratorResponse> {
    final LiveModel model;
    final long managerUid;

    SetManagerCallback(LiveModel model, Object tag, long managerUid) {
        super(tag);
        this.model = model;
        this.managerUid = managerUid;
    }

    @Override
    public void onSuccess(AdministratorResponse response) {
        Logger.info("LiveModel", "setManager success ------->" + response);
        if (response != null && response.status == 1) {
            model.addAdminIfHost(managerUid, model.getHostUid());
        }

        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.SetManagerCallback.class).setManagerSuccess(response);
    }

    @Override
    public void onFailure(int pResultCode, String pMessage) {
        Logger.info("LiveModel", "setManager failed ------->" + "code:" + pResultCode + "message:" + pMessage);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.SetManagerCallback.class).setManagerFailed(pResultCode ,pMessage);
    }


}
