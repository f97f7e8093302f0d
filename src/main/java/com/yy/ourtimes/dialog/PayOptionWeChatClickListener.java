/*
 * Handles its pay button like the confirm handler, but calls the qrcode listener's other confirm
 * callback and passes the fixed code 9, not 6, to the gift listener.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

/***
 * 支付付款事件
 */
class PayOptionWeChatClickListener implements View.OnClickListener {

    final PayOptionDialog dialog;
    final PayOptionDialog.PayBuilder builder;

    PayOptionWeChatClickListener(PayOptionDialog dialog, PayOptionDialog.PayBuilder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 needs the qrcode listener and mode 1 the gift listener. Other modes or missing
        // listeners skip the call, and the dialog is dismissed either way.
        if (builder.payMode == 0 && dialog.getQrcodeListener() != null) {
            dialog.getQrcodeListener().onWeChatPayConfirm(builder.getOrderId(), builder.getSubject());
        } else if (builder.payMode == 1 && dialog.getGiftListener() != null) {
            dialog.getGiftListener().onPayGiftConfirm(builder.getOrderId(), 9);
        }

        dialog.dismiss();
    }
}
