/*
 * Handles the recharge configuration reply. A success is cached through PayStorage and then sent
 * to PayList listeners; a failure is sent to them with its code and message.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.RechargeConfigResponse;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.pay.PayStorage;

/**
 * 充值回调
 */
class PayListCallback extends HttpCallback<RechargeConfigResponse> {
    final PayModel payModel;

    PayListCallback(PayModel payModel, Object holder) {
        super(holder);
        this.payModel = payModel;
    }

    @Override
    public void onSuccess(RechargeConfigResponse result) {
        Logger.info("PayModel", "getPayList success----------------->" + (result == null ? "" : result.toString()));
        // Runs before the notification, and even for a null result.
        PayStorage.save(payModel.context, result);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayList.class)
                .getPayListSuccess(result);
    }

    @Override
    public void onFailure(int code, String error) {
        // Unlike the success path, listeners are notified before the failure is logged; the log
        // line does not change what they receive.
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayList.class)
                .getPayListFailed(code, error);
        Logger.info("PayModel", "getPayList failed----------------->" + error);
    }
}
