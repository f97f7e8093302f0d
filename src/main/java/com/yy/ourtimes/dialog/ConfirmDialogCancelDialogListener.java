/*
 * Reports a cancelled confirm dialog to its callback's onCancel. It uses the builder's target
 * request code, not the requestCode argument, and does not dismiss the dialog itself.
 */
package com.yy.ourtimes.dialog;

class ConfirmDialogCancelDialogListener implements BaseDialog.BaseDialogListener {
    final ConfirmDialog dialog;

    ConfirmDialogCancelDialogListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelDialog(int requestCode) {
        ConfirmDialog.ConfirmDialogCallback callback = dialog.getCallback();

        if (callback != null) {
            callback.onCancel(dialog.getBuilder().targetRequestCode);
        }
    }
}
