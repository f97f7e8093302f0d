/*
 * Delivers one page of recharge records to PayRecordInfo listeners, or the failure code and
 * message. Either outcome carries the loadMore flag given at construction, and nothing is cached.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.PayRecord;
import com.yy.ourtimes.model.callback.PayCallbacks;

import java.util.ArrayList;

/**
 * 充值记录回调
 */
class PayRecordCallback extends HttpCallback<ArrayList<PayRecord>> {
    final PayModel payModel;
    /**
     * Fixed at construction and returned unchanged with every outcome.
     */
    final boolean loadMore;

    PayRecordCallback(PayModel payModel, Object holder, boolean loadMore) {
        super(holder);
        this.payModel = payModel;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(ArrayList<PayRecord> result) {
        // Logs only the list size, or 0 when the list is null, rather than its contents.
        Logger.info("PayModel", "getPayRecord----------------->" +
                (result == null ? 0 : result.size()));
        // A null list is passed on unchanged.
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayRecordInfo.class).
                getPayRecordSuccess(result, loadMore);
    }

    @Override
    public void onFailure(int code, String error) {
        Logger.info("PayModel", "getPayRecord failed----------------->" + error);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayRecordInfo.class).
                getPayRecordFailed(code, error, loadMore);
    }
}
