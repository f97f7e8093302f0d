/*
 * Confirm-dialog callback that drops the activity's confirmDialog reference when the user
 * confirms; cancelling leaves the reference in place and does nothing else.
 */
package com.yy.ourtimes.activity;

import com.yy.ourtimes.dialog.ConfirmDialog;

class DismissConfirmListener implements ConfirmDialog.ConfirmDialogCallback {
    final BaseActivity activity;

    DismissConfirmListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onConfirm(int requestCode, Object data) {
        activity.confirmDialog = null;
    }

    @Override
    public void onCancel(int requestCode) {

    }
}
