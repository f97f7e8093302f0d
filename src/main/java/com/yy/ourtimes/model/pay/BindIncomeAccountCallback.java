/*
 * Turns the server reply to a withdrawal-account binding request into a BindIncomeAccount success
 * or failure notification. The account and type given at construction are echoed back to
 * listeners, so a reply can be matched to the account and request type it answers.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.pay.RealNameInfo;
import com.yy.ourtimes.model.callback.PayCallbacks;

/**
 * 提现相关回调
 */
class BindIncomeAccountCallback extends HttpCallback<Object> {

    final PayModel payModel;

    /**
     * Only its account field is read, to report which account was bound.
     */
    final RealNameInfo account;
    final int type;

    BindIncomeAccountCallback(PayModel payModel, Object holder, RealNameInfo account, int type) {
        super(holder);
        this.payModel = payModel;
        this.account = account;
        this.type = type;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("PayModel", "bindIncomeAccount success----------------->" +
                "Account is " + account.account );
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.BindIncomeAccount.class).
                BindIncomeAccountSuccess(account.account, type);
    }


    @Override
    public void onFailure(int code, String error) {
        // Codes -17 and -18 replace the server's error text with a localized string resource from
        // the model's context; any other code passes the server text through unchanged.
        switch (code){
            case -17:
                error = payModel.context.getResources().getString(R.string.withdraw_account_id_error);
                break;
            case -18:
                error = payModel.context.getResources().getString(R.string.withdraw_account_eror);
                break;

        }
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.BindIncomeAccount.class)
                .BindIncomeAccountFailed(code, error, type);
        Logger.info("PayModel", "bindIncomeAccount failed----------------->" + error);
    }
}
