/*
 * Dismisses the host egg dialog on any click of the view it is attached to, without calling any
 * callback.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class HostEggDismissClickListener implements View.OnClickListener {

    final HostEggDialog dialog;

    HostEggDismissClickListener(HostEggDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
