/*
 * Handles the update dialog's confirm button. It sends the builder's target request code to
 * onConfirmUpdate on whichever callback getCallback finds, then dismisses the dialog even when no
 * callback is found.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class UpdateApkConfirmClickListener implements View.OnClickListener {

    final updateApkDialog dialog;

    UpdateApkConfirmClickListener(updateApkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        updateApkDialog.UpdateApkDialogCallback updateApkDialogCallback = dialog.getCallback();

        if (updateApkDialogCallback != null) {
            updateApkDialogCallback.onConfirmUpdate(dialog.getBuilder().targetRequestCode);
        }
        dialog.dismiss();
    }

}
