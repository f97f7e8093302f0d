/*
 * Click handler for an AdDialog: if the dialog has a listener, it is told the builder's
 * targetRequestCode, and then the dialog is dismissed whether or not a listener was set.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class AdDialogClickListener implements View.OnClickListener {
    final AdDialog dialog;

    AdDialogClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AdDialog.AdDialogListener listener = dialog.getListener();
        if (listener != null) {
            listener.onAdDialogConfirm(dialog.getAdBuilder().targetRequestCode);
        }

        dialog.dismiss();
    }
}
