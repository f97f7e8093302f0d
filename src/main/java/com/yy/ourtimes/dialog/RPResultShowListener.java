/*
 * Plays the result dialog's entrance animators once the dialog is shown, so they do not start
 * before the window is on screen.
 */
package com.yy.ourtimes.dialog;

import android.content.DialogInterface;

/***
 * Dialog显示后注册
 */
class RPResultShowListener implements DialogInterface.OnShowListener {

    final RPResultDialog dialog;

    RPResultShowListener(RPResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.playEntranceAnimators();
    }
}
