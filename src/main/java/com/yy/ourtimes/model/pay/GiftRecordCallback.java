/*
 * Delivers one page of gift records to GiftRecordInfo listeners, or the failure code and message.
 * The loadMore flag fixed at construction is echoed with both success and failure, so listeners
 * can tell which kind of request the reply answers.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.GiftRecord;
import com.yy.ourtimes.model.callback.PayCallbacks;

import java.util.ArrayList;

/**
 * 礼物详情
 */
class GiftRecordCallback extends HttpCallback<ArrayList<GiftRecord>> {
    final PayModel payModel;
    final boolean loadMore;

    GiftRecordCallback(PayModel payModel, Object holder, boolean loadMore) {
        super(holder);
        this.payModel = payModel;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(ArrayList<GiftRecord> result) {
        // The log prints 0 for a null list and the list's full toString otherwise; the null list
        // itself is still forwarded to listeners.
        Logger.info("PayModel", "get giftRecord success----------------->" + (result == null ? 0 : result.toString()));
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.GiftRecordInfo.class)
                .getGiftRecordInfoSuccess(result, loadMore);
    }

    @Override
    public void onFailure(int code, String error) {
        Logger.info("PayModel", "get giftRecord failed----------------->" + error);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.GiftRecordInfo.class)
                .getGiftRecordInfoFailed(code, error, loadMore);
    }
}
