/*
 * Reports the outcome of a withdrawal request to withdraw listeners. On success it returns the
 * amount set at construction rather than anything from the response body, which is only logged.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;

/**
 * 提现相关回调
 */
class WithdrawCallback extends HttpCallback<Object> {
    final PayModel payModel;

    final int amount;

    WithdrawCallback(PayModel payModel, Object holder, int amount) {
        super(holder);
        this.payModel = payModel;
        this.amount = amount;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("PayModel", "withdraw----------------->" + (result == null ? "" : result.toString()));
        // The amount is divided by 100 as a float and turned into text: for example, 1234 becomes
        // "12.34" and 500 becomes "5.0".
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.withdraw.class).
                withdrawSuccess(String.valueOf(amount / 100f));
    }


    @Override
    public void onFailure(int code, String error) {
        Logger.info("PayModel", "withdraw failed----------------->" + error);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.withdraw.class).withdrawFailed(code, error);
    }
}
