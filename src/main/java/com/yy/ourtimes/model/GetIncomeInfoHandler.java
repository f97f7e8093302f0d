/*
 * Forwards an IncomeInfo result to GetIncomeInfo observers, or the error code and message on
 * failure. No model state is changed.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.IncomeInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;

class GetIncomeInfoHandler extends HttpCallback<IncomeInfo> {
    GetIncomeInfoHandler(UserModel userModel, Object obj) {
        super(obj);
        this.userModel = userModel;
    }

    private final UserModel userModel;

    @Override
    public void onSuccess(IncomeInfo incomeInfo) {
        // String concatenation renders a null incomeInfo as null text, so this log line works even
        // with an empty body.
        Logger.info("UserModel", "get info success---------------------->" + "result=" + incomeInfo);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetIncomeInfo.class).getIncomeInfoSuccess(incomeInfo);
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("UserModel", "get info failed---------------------->" + "message" + s + ",code=" + i);
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.GetIncomeInfo.class).getIncomeInfoFailed(i, s);
    }
}
