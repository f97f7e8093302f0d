/*
 * Reports the result of updating the income account to UpDateIncomeAccount observers. Success
 * makes a plain call, and failure passes the code and message.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class UpdateIncomeAccountHandler extends HttpCallback {
    UpdateIncomeAccountHandler(UserModel userModel, Object obj) {
        super(obj);
        this.userModel = userModel;
    }

    private final UserModel userModel;

    @Override
    public void onSuccess(Object o) {
        Logger.info("UserModel", "get info success---------------------->" + "result=" + o.toString());
        // The success call carries no data; the response body is only logged.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.UpDateIncomeAccount.class).UpDateIncomeAccountSuccess();
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->" + "message" + s + ",code=" + i);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.UpDateIncomeAccount.class).UpDateIncomeAccountFailed(i, s);
    }
}
