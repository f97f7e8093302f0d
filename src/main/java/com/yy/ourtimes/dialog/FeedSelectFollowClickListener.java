/*
 * Handles picking the follow option. It notifies the dialog's listener if one is set, then calls
 * applySelection with false and dismisses, so the listener always runs before applySelection.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

class FeedSelectFollowClickListener implements View.OnClickListener {
    final FeedSelectDialog dialog;

    FeedSelectFollowClickListener(FeedSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.getListener() != null) {
            dialog.getListener().onSelectedFollow();
        }

        dialog.applySelection(false);

        dialog.dismiss();
    }
}
