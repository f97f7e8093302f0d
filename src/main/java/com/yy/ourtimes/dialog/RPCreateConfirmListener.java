/*
 * Callback for the ConfirmDialog that RPCreateDialog shows when the balance is too low: confirming
 * starts PayActivity from the stored activity, and cancelling does nothing.
 */
package com.yy.ourtimes.dialog;

import android.support.v4.app.FragmentActivity;

import com.yy.ourtimes.activity.income.PayActivity;

class RPCreateConfirmListener implements ConfirmDialog.ConfirmDialogCallback {
    final RPCreateDialog dialog;
    final FragmentActivity activity;

    RPCreateConfirmListener(RPCreateDialog dialog, FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onConfirm(int button, Object param) {
        PayActivity.start(activity);
    }

    @Override
    public void onCancel(int button) {

    }
}
