/*
 * Confirm-dialog listener that exits the activity on confirm unless the activity is already
 * finishing; a cancel does nothing.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.dialog.ConfirmDialog;

class ConfirmDialogCallback implements ConfirmDialog.ConfirmListener {
    final WatchLiveActivity activity;

    ConfirmDialogCallback(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int reqCode, Object data) {
        if (!activity.isFinishing()) {
            activity.exitActivity();
        }
    }

    @Override
    public void onCancel(int reqCode) {
    }
}
