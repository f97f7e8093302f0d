/*
 * Passes the result of a history income record request to GetHistoryIncomeRecord observers. On
 * success they get the WalletAccount list, and on failure they get the code and message. Nothing
 * is stored in the model.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.WalletAccount;
import com.yy.ourtimes.model.callback.UserInfoCallback;

import java.util.ArrayList;

class GetHistoryIncomeRecordHandler extends HttpCallback<ArrayList<WalletAccount>> {
    GetHistoryIncomeRecordHandler(UserModel userModel, Object obj) {
        super(obj);
        this.userModel = userModel;
    }

    private final UserModel userModel;

    @Override
    public void onSuccess(ArrayList<WalletAccount> accountInfo) {
        // A null list is logged as size 0 and still forwarded as null to observers.
        Logger.info("UserModel", "get info success---------------------->" + "result=" + (accountInfo == null ? 0 : accountInfo.size()));
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetHistoryIncomeRecord.class).getHistoryIncomeRecordSuccess(accountInfo);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->" + "message" + s + ",code=" + i);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetHistoryIncomeRecord.class).getHistoryIncomeRecordFailed(i, s);
    }
}
