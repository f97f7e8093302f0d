/*
 * Dismisses the received dialog when the back key is released, and ignores the key press itself.
 * It returns false, so the event is not consumed and default key handling still runs.
 */
package com.yy.ourtimes.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/***
 * 处理回退按键事件
 */
class RPReceivedKeyListener implements DialogInterface.OnKeyListener {
    final RPReceivedDialog dialog;

    RPReceivedKeyListener(RPReceivedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }

        return false;
    }
}
