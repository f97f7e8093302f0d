/*
 * Handles the pay dialog's cancel button. In pay mode 1 it tells the gift listener about the
 * cancel; in any other mode it only dismisses the dialog.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

/***
 * 取消支付事件
 */
class PayOptionCancelClickListener implements View.OnClickListener {

    final PayOptionDialog dialog;
    final PayOptionDialog.PayBuilder builder;

    PayOptionCancelClickListener(PayOptionDialog dialog, PayOptionDialog.PayBuilder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.payMode == 1 && dialog.getGiftListener() != null) {
            dialog.getGiftListener().onPayGiftCancel();
        }

        dialog.dismiss();
    }
}
