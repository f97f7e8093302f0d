/*
 * Forwards a page of withdraw records to PayCallbacks.WithdrawRecordInfo observers, and on both
 * success and failure echoes the loadMore flag fixed when the request was made.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.WithdrawRecord;
import com.yy.ourtimes.model.callback.PayCallbacks;

import java.util.ArrayList;

class WithdrawRecordCallback extends HttpCallback<ArrayList<WithdrawRecord>> {
    final PayModel owner;
    /**
     * Copied from the isLoadMore argument of requestWithdrawRecords; the callback never changes
     * it.
     */
    final boolean loadMore;

    WithdrawRecordCallback(PayModel owner, Object type, boolean loadMore) {
        super(type);
        this.owner = owner;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(ArrayList<WithdrawRecord> recordList) {
        Logger.info("PayModel", "get withdrawRecord----------------->" + ((recordList == null) ? 0 : recordList.size()));
        // The list goes out as received, so observers may get null; the log shows 0 records in
        // that case.
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.WithdrawRecordInfo.class).getWithdrawRecordInfoSuccess(recordList, loadMore);
    }

    @Override
    public void onFailure(int errorCode, String error) {
        Logger.info("PayModel", "get withdrawRecord failed----------------->" +  error);
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.WithdrawRecordInfo.class).getWithdrawRecordInfoFailed(errorCode, error, loadMore);
    }
}
