/*
 * When the payment wait runs out, the task closes the current loading dialog and shows a confirm
 * dialog asking the user to wait. It then marks the pay activity as awaiting its balance with
 * server confirmation set, and resets the pay model's withdraw state under the activity's hash
 * code.
 */
package com.yy.ourtimes.activity.income;

import android.os.Looper;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;

import java.util.TimerTask;

/**
 * TimerTask; run() is fired on the Timer's own thread and hands itself to the main thread,
 * where the dialogs are changed.
 */
class PayWaitTimerTask extends TimerTask {
    final PayActivity activity;

    PayWaitTimerTask(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same task is re-posted, so its second run passes the looper check and does the
            // dialog work on the main thread.
            activity.runOnUiThread(this);
            return;
        }
        Logger.info("PayActivity", "timer begin schedule---------------------->");
        AnimLoadingDialog.dismissCurrent();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(activity.getResources().getString(R.string.pay_wait_dialog_text));
        ConfirmDialog dialog = builder.build();
        dialog.showInActivity(activity);
        activity.awaitingPayBalance = true;
        activity.serverConfirmed = true;
        activity.payModel.resetWithdraw(activity.hashCode());
    }
}
