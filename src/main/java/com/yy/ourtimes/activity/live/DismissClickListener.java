/*
 * Click handler that dismisses the congratulation dialog it was given, whichever view was clicked.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CongratulationDialog dialog;

    DismissClickListener(CongratulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
