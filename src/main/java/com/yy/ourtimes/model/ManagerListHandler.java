package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.Administrator.AdministratorInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;

import java.util.ArrayList;

class ManagerListHandler extends HttpCallback<ArrayList<AdministratorInfo>> {

    final LiveModel model;

    ManagerListHandler(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(ArrayList<AdministratorInfo> result) {
        Logger.info("LiveModel", "getManagerList success ------->" + result);

        // A null result leaves the cached administrators untouched, yet observers still receive
        // null, so they must not assume a list.
        if (result != null) {
            model.liveState.administrators = result;
        }

        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ManagerListCallback.class).
            getManagerListSuccess(result);

    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("LiveModel", "getManagerList failed ------->code:" + code + "message:" + message);

        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ManagerListCallback.class)
            .getManagerListFailed(code, message);

    }
}
