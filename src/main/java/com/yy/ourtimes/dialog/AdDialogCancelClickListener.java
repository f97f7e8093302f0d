/*
 * Handles a tap on the ad dialog's cancel view. It reports the builder's target request code to
 * the dialog's listener when one exists, then dismisses the dialog.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class AdDialogCancelClickListener implements View.OnClickListener {

    final AdDialog dialog;

    AdDialogCancelClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AdDialog.AdDialogListener callback = dialog.getListener();

        if (callback != null) {
            callback.onAdDialogCancel(dialog.getAdBuilder().targetRequestCode);
        }

        dialog.dismiss();
    }
}
