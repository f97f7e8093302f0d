/*
 * Handles the confirm button. It sends the builder's target request code and tag to the callback's
 * onConfirm when a callback is found, then dismisses the dialog whether or not one was found.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class ConfirmDialogConfirmClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmDialogConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.ConfirmDialogCallback callback = dialog.getCallback();

        if (callback != null) {
            callback.onConfirm(dialog.getBuilder().targetRequestCode, dialog.getBuilder().tag);
        }

        dialog.dismiss();
    }

}
