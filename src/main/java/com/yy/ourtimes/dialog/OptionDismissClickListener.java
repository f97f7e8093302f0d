/*
 * Dismisses the option dialog on every click of the attached view, without notifying the dialog's
 * option listener.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

/***
 * 点击后Dialog消失
 */
class OptionDismissClickListener implements View.OnClickListener {

    final OptionDialog dialog;

    OptionDismissClickListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
