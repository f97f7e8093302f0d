/*
 * Handles the server reply to a payment order whose pay URL is handed to PayForQrcode listeners.
 * Both paths first dismiss the current loading dialog. A successful HTTP reply still carries its
 * own result code: 1 delivers the pay URL together with the PayType chosen at construction, and
 * -400 or -500 reports a plain failure. An HTTP failure reports the error message instead.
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
class PayQrcodeCallback extends HttpCallback<PayUrlResponse> {
    final PayModel payModel;
    final PayType payType;

    PayQrcodeCallback(PayModel payModel, Object holder, PayType payType) {
        super(holder);
        this.payModel = payModel;
        this.payType = payType;
    }

    @Override
    public void onSuccess(PayUrlResponse result) {
        AnimLoadingDialog.dismissCurrent();
        Logger.info("PayModel", "pay to biLin server success----------------->result" + (result == null ? "" : result.toString()));
        // A null body, or a result code other than 1, -400 or -500, dismisses the dialog but sends
        // no notification at all.
        if (result != null) {
            switch (result.result) {
                case 1:
                    Logger.info("PayModel","gen ali pay success ----------------->result %s, url:%s", result.result, result.payUrl);
                    NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForQrcode.class)
                            .genQrcodeSuccess(payType, result.payUrl);
                    break;
                case -500:
                case -400:
                    Logger.info("PayModel", "pay to biLin server failed----------------->result" + result.result);
                    NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForQrcode.class)
                            .genQrcodeFailed();
                    break;
            }
        }
    }

    @Override
    public void onFailure(int code, String error) {
        AnimLoadingDialog.dismissCurrent();
        Logger.info("PayModel", "pay to biLin server----------------->" + error);
        // For code -15 the message is replaced with the channel-closed string for the WeChat or
        // Alipay pay type, matched by comparing codes. Any other pay type keeps the server text.
        if(code == -15){
            if(payType.code == PayType.WE_CHAT_PAY.code) {
                error = payModel.context.getString(R.string.pay_weChat_channel_close);
            }else if(payType.code == PayType.ALI_PAY.code){
                error = payModel.context.getString(R.string.pay_aliy_channel_close);
            }
        }
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForQrcode.class)
                .genQrcodeFailedWithMessage(error);
    }
}
