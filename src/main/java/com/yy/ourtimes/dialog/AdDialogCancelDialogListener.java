/*
 * Forwards a cancel of the ad dialog to its listener with the builder's target request code. The
 * requestCode argument is ignored, and nothing is dismissed here.
 */
package com.yy.ourtimes.dialog;

class AdDialogCancelDialogListener implements BaseDialog.BaseDialogListener {
    final AdDialog dialog;

    AdDialogCancelDialogListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelDialog(int requestCode) {
        AdDialog.AdDialogListener callback = dialog.getListener();

        if (callback != null) {
            callback.onAdDialogCancel(dialog.getAdBuilder().targetRequestCode);
        }
    }
}
