/*
 * Handles the reply carrying income data as an AccountInfo. On success it stores the result
 * through PayStorage and then notifies IncomeInfo listeners; on failure it notifies them with the
 * code and message. The type given at construction travels back with either outcome, so listeners
 * can match the reply to its request.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.AccountInfo;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.pay.PayStorage;

/**
 * 提现相关回调
 */
class IncomeInfoCallback extends HttpCallback<AccountInfo> {

    final PayModel payModel;
    final int type;

    IncomeInfoCallback(PayModel payModel, Object holder, int type) {
        super(holder);
        this.payModel = payModel;
        this.type = type;
    }

    @Override
    public void onSuccess(AccountInfo result) {
        Logger.info("PayModel", "getIncomeInfo----------------->" + (result == null ? "" : result.toString()));
        // No null check precedes the save.
        PayStorage.save(payModel.context, result);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.IncomeInfo.class).
                getIncomeInfoSuccess(result, type);
    }


    @Override
    public void onFailure(int code, String error) {
        Logger.info("PayModel", "getIncomeInfo failed----------------->" +  error);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.IncomeInfo.class)
                .getIncomeInfoFailed(code, error, type);
    }

}
