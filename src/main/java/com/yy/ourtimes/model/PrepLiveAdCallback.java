/*
 * Handles the reply to the pre-live ad request. Success is logged and sent to PrepLiveAd observers
 * with no live-id check, and a null reply is passed on as well. Failure is only logged, so
 * observers never hear of it.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.PrepLiveAdInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class PrepLiveAdCallback extends HttpCallback<PrepLiveAdInfo> {
    final LiveModel model;

    PrepLiveAdCallback(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(PrepLiveAdInfo info) {
        Logger.info("LiveModel", "on fetch pre live ad info: %s", info);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.PrepLiveAd.class).onFetchPrepLiveAdSuccess(info);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "query online users failed, code: %d, message: %s", code, message);
    }
}
