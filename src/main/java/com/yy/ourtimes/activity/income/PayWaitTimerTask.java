package com.yy.ourtimes.activity.income;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;

import java.util.TimerTask;

/**
 * TimerTask, so run() executes on the Timer's own thread, not the main thread.
 */
class PayWaitTimerTask extends TimerTask {
    final PayActivity activity;

    PayWaitTimerTask(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("PayActivity", "timer begin schedule---------------------->");
        AnimLoadingDialog.register();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(activity.getResources().getString(R.string.pay_wait_dialog_text));
        ConfirmDialog dialog = builder.build();
        dialog.showInActivity(activity);
        // After the wait both flags are set to true, and the model is asked to resetWithdraw with
        // the activity's hashCode as id.
        activity.awaitingPayBalance = true;
        activity.serverConfirmed = true;
        activity.payModel.resetWithdraw(activity.hashCode());
    }
}
