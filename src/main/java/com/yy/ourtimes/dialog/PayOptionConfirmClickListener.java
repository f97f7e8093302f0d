/*
 * Handles the pay confirm button by routing on the builder's pay mode. Mode 0 passes the order id
 * and subject to the qrcode listener; mode 1 passes the order id and the fixed code 6 to the gift
 * listener.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

/***
 * 支付付款事件
 */
class PayOptionConfirmClickListener implements View.OnClickListener {

    final PayOptionDialog dialog;
    final PayOptionDialog.PayBuilder builder;

    PayOptionConfirmClickListener(PayOptionDialog dialog, PayOptionDialog.PayBuilder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {

        // Any other mode, or a missing listener for the chosen mode, sends nothing, yet the dialog
        // is still dismissed below.
        if (builder.payMode == 0 && dialog.getQrcodeListener() != null) {
            dialog.getQrcodeListener().onAliPayConfirm(builder.getOrderId(), builder.getSubject());
        } else if (builder.payMode == 1 && dialog.getGiftListener() != null){
            dialog.getGiftListener().onPayGiftConfirm(builder.getOrderId(), 6);
        }

        dialog.dismiss();
    }
}
