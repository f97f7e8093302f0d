/*
 * Handles the reply that fetches the withdrawal account details as a RealNameInfo. On success the
 * result is saved through PayStorage with the model's context before IncomeAccountInfo listeners
 * are told, so a listener that reads storage sees the new value; failures only notify. The type
 * given at construction is passed back in both cases.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.RealNameInfo;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.pay.PayStorage;

/**
 * 提现相关回调
 */
class IncomeAccountCallback extends HttpCallback<RealNameInfo> {

    final PayModel payModel;
    final int type;

    IncomeAccountCallback(PayModel payModel, Object holder, int type) {
        super(holder);
        this.payModel = payModel;
        this.type = type;
    }

    @Override
    public void onSuccess(RealNameInfo result) {
        Logger.info("PayModel", "getIncomeAccount success----------------->" + (result == null ? "" : result.toString()));
        // No null check precedes this call, so a null result is saved as well.
        PayStorage.save(payModel.context, result);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.IncomeAccountInfo.class).
                getIncomeAccountSuccess(result, type);
    }


    @Override
    public void onFailure(int code, String error) {
        Logger.info("PayModel", "getIncomeAccount failed----------------->" + error);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.IncomeAccountInfo.class)
                .getIncomeAccountFailed(code, error, type);
    }
}
