/*
 * Turns the /pay/myIncome reply into PayCallbacks.TotalIncome notifications: totalBeansIncome on
 * success, and the code and message on failure.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.TotalBeans;
import com.yy.ourtimes.model.callback.PayCallbacks;

class TotalIncomeCallback extends HttpCallback<TotalBeans> {
    final PayModel owner;

    TotalIncomeCallback(PayModel owner, Object type) {
        super(type);
        this.owner = owner;
    }

    @Override
    public void onSuccess(TotalBeans totalBeans) {
        Logger.info("PayModel", "getTotalBeansIncome success----------------->" + ((totalBeans == null) ? "null" : totalBeans.toString()));
        // A null body is logged as "null" and then dropped, so observers get neither a success
        // call nor a failure call.
        if (totalBeans != null) {
            NotificationCenter.INSTANCE.getObserver(PayCallbacks.TotalIncome.class).getTotalIncomeSuccess(totalBeans.totalBeansIncome);
        }
    }

    @Override
    public void onFailure(int errorCode, String error) {
        Logger.info("PayModel", "getPayList failed----------------->" +  error + ",code = " + errorCode);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.TotalIncome.class).getTotalIncomeFailed(errorCode, error);
    }
}
