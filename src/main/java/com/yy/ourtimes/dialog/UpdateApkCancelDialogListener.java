/*
 * Reports a cancelled update dialog to the callback's onCancelUpdate with the builder's target
 * request code. It ignores the requestCode argument and does not dismiss anything itself.
 */
package com.yy.ourtimes.dialog;

class UpdateApkCancelDialogListener implements BaseDialog.BaseDialogListener {
    final updateApkDialog dialog;

    UpdateApkCancelDialogListener(updateApkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelDialog(int requestCode) {
        updateApkDialog.UpdateApkDialogCallback callback = dialog.getCallback();

        if (callback != null) {
            callback.onCancelUpdate(dialog.getBuilder().targetRequestCode);
        }
    }
}
