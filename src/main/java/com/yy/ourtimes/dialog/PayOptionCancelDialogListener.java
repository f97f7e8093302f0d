/*
 * When the dialog is cancelled, notifies the qrcode listener if one is set, whatever the pay mode.
 * The requestCode argument is not used, and no dismiss happens here.
 */
package com.yy.ourtimes.dialog;

class PayOptionCancelDialogListener implements BaseDialog.BaseDialogListener {
    final PayOptionDialog dialog;

    PayOptionCancelDialogListener(PayOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelDialog(int requestCode) {
        PayOptionDialog.PayQrcodeListener callback = dialog.getQrcodeListener();

        if (callback != null) {
            callback.onDialogCancel();
        }

    }
}
