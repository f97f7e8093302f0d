/*
 * Handles the update dialog's close button. It passes the builder's target request code to the
 * callback's onCancelUpdate when a callback exists, then dismisses the dialog.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class UpdateApkCancelClickListener implements View.OnClickListener {
    final updateApkDialog dialog;

    UpdateApkCancelClickListener(updateApkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        updateApkDialog.UpdateApkDialogCallback updateApkDialogCallback = dialog.getCallback();
        if (updateApkDialogCallback != null) {
            updateApkDialogCallback.onCancelUpdate(dialog.getBuilder().targetRequestCode);
        }
        dialog.dismiss();
    }
}
