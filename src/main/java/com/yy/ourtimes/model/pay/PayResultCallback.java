/*
 * Handles the server reply to a payment order. Result code 1 hands the pay URL and the PayType
 * given at construction to PayModel.pay, together with the model's activity. Codes -400 and -500,
 * or an HTTP failure, notify PayForResult listeners instead. Both paths dismiss the current
 * loading dialog first.
 */
package com.yy.ourtimes.model.pay;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.entity.pay.PayUrlResponse;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.pay.PayType;

/**
 * 充值回调
 */
class PayResultCallback extends HttpCallback<PayUrlResponse> {
    final PayModel payModel;
    final PayType payType;

    PayResultCallback(PayModel payModel, Object holder, PayType payType) {
        super(holder);
        this.payModel = payModel;
        this.payType = payType;
    }

    @Override
    public void onSuccess(PayUrlResponse result) {
        AnimLoadingDialog.dismissCurrent();
        Logger.info("PayModel", "pay to biLin server success----------------->result" + (result == null ? "" : result.toString()));
        // A null body, or any other result code, dismisses the dialog and notifies nobody.
        if (result != null) {
            switch (result.result) {
                case 1:
                    // Success is not announced here; it is left to PayModel.pay, which receives
                    // the activity held on the model.
                    payModel.pay(payModel.activity, result.payUrl, payType);
                    break;
                case -500:
                case -400:
                    Logger.info("PayModel", "pay to biLin server failed----------------->result" + result.result);
                    NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForResult.class)
                            .payFailed();
                    break;
            }
        }
    }

    @Override
    public void onFailure(int code, String error) {
        AnimLoadingDialog.dismissCurrent();
        Logger.info("PayModel", "pay to biLin server----------------->" + error);
        // Code -15 swaps the message for the WeChat or Alipay channel-closed string, chosen by
        // comparing pay type codes; other pay types keep the server text.
        if(code == -15){
            if(payType.code == PayType.WE_CHAT_PAY.code) {
                error = payModel.context.getString(R.string.pay_weChat_channel_close);
            }else if(payType.code == PayType.ALI_PAY.code){
                error = payModel.context.getString(R.string.pay_aliy_channel_close);
            }
        }
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForResult.class)
                .payFailedWithMessage(error);
    }
}
