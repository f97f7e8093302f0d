/*
 * Turns the reply to a withdraw-eligibility check into a yes or no for CheckWithdrawEnable
 * listeners. Any successful reply, whatever its body, means enabled. Any failure means not
 * enabled, and its code and message are passed along.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;

/**
 * 提现相关回调
 */
class WithdrawEnableCallback extends HttpCallback<Object> {

    final PayModel payModel;


    WithdrawEnableCallback(PayModel payModel, Object holder) {
        super(holder);
        this.payModel = payModel;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("PayModel", "get isWithdrawEnable success----------------->" + (result == null ? "" : result.toString()));
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.CheckWithdrawEnable.class).
                WithdrawEnable();
    }


    @Override
    public void onFailure(int code, String error) {
        // Only the code is logged; the message goes to listeners.
        Logger.info("PayModel", "get isWithdrawEnable failed----------------->" + code);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.CheckWithdrawEnable.class).WithdrawNotEnable(code, error);
    }
}
