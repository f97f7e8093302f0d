/*
 * Reacts to the result of the red packet service config query. On success it copies the returned
 * values into the shared settings object of the RedPacketModel it was given, turning the countdown
 * from seconds into milliseconds. It then hands those settings to the registered
 * QueryServiceObserver. On failure it logs the error and passes the code and message to the same
 * observer.
 */
package com.yy.ourtimes.model.rp;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RedPacketModels;

class RedPacketConfigCallback extends HttpCallback<RedPacketModels.QueryServiceConfigResult> {

    final RedPacketModel model;

    RedPacketConfigCallback(RedPacketModel model, Object from) {
        super(from);
        this.model = model;
    }

    @Override
    public void onSuccess(RedPacketModels.QueryServiceConfigResult data) {
        Logger.info("RedPacketModel", "Query red packet config success: " + data);
        // The server's countdown is in seconds and the settings keep milliseconds, so a countdown
        // of 30 becomes 30000.
        model.settings.timeoutMillis = data.countDown * 1000;
        model.settings.personalSetting = data.showIndex;
        model.settings.countLimit = data.showIndex;
        model.settings.mode = data.isTitle;
        // Observers get the same settings instance the model keeps, not a copy, so they see every
        // field written just above.
        NotificationCenter.INSTANCE.getObserver(RedPacketModel.QueryServiceObserver.class)
                .onQueryRPServiceSuccess(model.settings);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("RedPacketModel", "Query red packet config failed, code: %d, message: %s",
                code, msg);
        NotificationCenter.INSTANCE.getObserver(RedPacketModel.QueryServiceObserver.class)
                .onQueryRPServiceFailed(code, 0, msg);
    }
}
