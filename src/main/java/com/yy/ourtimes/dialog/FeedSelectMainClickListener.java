/*
 * Handles picking the main option. It notifies the listener if one is set, then calls
 * applySelection with true, the opposite flag of the follow handler, and dismisses the dialog.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class FeedSelectMainClickListener implements View.OnClickListener {

    final FeedSelectDialog dialog;

    FeedSelectMainClickListener(FeedSelectDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        if (dialog.getListener() != null) {
            dialog.getListener().onSelectedMain();
        }

        dialog.applySelection(true);

        dialog.dismiss();
    }
}
