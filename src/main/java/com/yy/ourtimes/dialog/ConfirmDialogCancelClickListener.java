/*
 * Handles the confirm dialog's cancel button. It passes the builder's target request code to the
 * callback's onCancel if a callback exists, then dismisses the dialog in every case.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class ConfirmDialogCancelClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmDialogCancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.ConfirmDialogCallback callback = dialog.getCallback();

        if (callback != null) {
            callback.onCancel(dialog.getBuilder().targetRequestCode);
        }

        dialog.dismiss();
    }

}
