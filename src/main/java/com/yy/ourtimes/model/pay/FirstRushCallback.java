/*
 * Forwards the first-recharge query result unchanged to QueryHasFirstRush listeners, or forwards
 * the failure code and message. Nothing is stored, and each reply produces one notification.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.HasFirstRushResponse;
import com.yy.ourtimes.model.callback.PayCallbacks;

/**
 * 首充查询回调
 */
class FirstRushCallback extends HttpCallback<HasFirstRushResponse> {
    final PayModel payModel;

    FirstRushCallback(PayModel payModel, Object holder) {
        super(holder);
        this.payModel = payModel;
    }

    @Override
    public void onSuccess(HasFirstRushResponse result) {
        Logger.info("PayModel", "getPayList success----------------->" + result);
        // Nothing is checked here, so a null response reaches listeners as null.
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.QueryHasFirstRush.class)
                .queryHasFirstRushSuccess(result);
    }

    @Override
    public void onFailure(int code, String error) {
        // Only the numeric code is logged; the error text goes to listeners but not to the log.
        Logger.info("PayModel", "getPayList failed----------------->" + code);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.QueryHasFirstRush.class)
                .queryHasFirstRushFailed(code, error);
    }
}
