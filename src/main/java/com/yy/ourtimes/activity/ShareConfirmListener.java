/*
 * Confirm callback that clears the activity's confirmDialog reference, starts WXEntryActivity as a
 * new task and then logs the account out; cancelling does nothing.
 */
package com.yy.ourtimes.activity;

import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.wxapi.WXEntryActivity;

class ShareConfirmListener implements ConfirmDialog.ConfirmDialogCallback {
    final BaseActivity activity;

    ShareConfirmListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onConfirm(int requestCode, Object data) {
        activity.confirmDialog = null;
        WXEntryActivity.launchNewTask(activity);
        activity.accountModel.logout();
    }

    @Override
    public void onCancel(int requestCode) {
    }
}
