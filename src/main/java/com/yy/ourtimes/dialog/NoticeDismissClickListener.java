/*
 * Dismisses the notice dialog on every click of the attached view, and reports nothing to any
 * callback.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class NoticeDismissClickListener implements View.OnClickListener {

    final NoticeDialog dialog;

    NoticeDismissClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
