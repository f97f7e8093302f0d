/*
 * Starts the dialog's open animation once the dialog is shown, so the animation plays only after
 * the window is on screen.
 */
package com.yy.ourtimes.dialog;

import android.content.DialogInterface;

/***
 * Dialog打开动效执行
 */
class RPReceivedShowListener implements DialogInterface.OnShowListener {
    final RPReceivedDialog dialog;

    RPReceivedShowListener(RPReceivedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.playOpenAnimation();
    }
}
