/*
 * Starts the congratulation dialog's enterAnimator as soon as the dialog is shown, through the
 * dialog reference captured at construction.
 */
package com.yy.ourtimes.activity.live;

import android.content.DialogInterface;

class CongratulationShowListener implements DialogInterface.OnShowListener {
    final CongratulationDialog dialog;

    CongratulationShowListener(CongratulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.enterAnimator.start();
    }
}
