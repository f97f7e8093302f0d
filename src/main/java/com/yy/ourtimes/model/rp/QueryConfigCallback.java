/*
 * Handles the reply to the red-packet info query. Status 1 becomes a RedPacketConfigInfo sent to
 * QueryConfigObserver's success method; any other status or an HTTP failure goes to its failure
 * method.
 */
package com.yy.ourtimes.model.rp;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RedPacketModels;

class QueryConfigCallback extends HttpCallback<RedPacketModels.QueryConfigResult> {
    final RedPacketModel model;

    QueryConfigCallback(RedPacketModel model, Object respType) {
        super(respType);
        this.model = model;
    }


    @Override
    public void onSuccess(RedPacketModels.QueryConfigResult obj) {
        Logger.info("RedPacketModel", "Query red packet config success: " + obj);
        // Only status 1 counts as success.
        if (obj.status == 1) {
            // The constructor copies minValue and, when present, the title fields.
            RedPacketModel.RedPacketConfigInfo config = new RedPacketModel.RedPacketConfigInfo(obj);

            NotificationCenter.INSTANCE.getObserver(RedPacketModel.QueryConfigObserver.class).onOnQueryRPConfigSuccess(config);
        } else {
            // Server refusals pass retCode 0 and the status as rpRet.
            NotificationCenter.INSTANCE.getObserver(RedPacketModel.QueryConfigObserver.class).onOnQueryRPConfigFailed(0, obj.status, obj.desc);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("RedPacketModel", "Query red packet config failed, code %d, message: %s", code, msg);
        // HTTP failures pass the HTTP code and rpRet 0, the reverse of the branch above.
        NotificationCenter.INSTANCE.getObserver(RedPacketModel.QueryConfigObserver.class).onOnQueryRPConfigFailed(code, 0, msg);
    }
}
