/*
 * Turns red packet model notifications into dialogs and toasts shown in one activity, which it
 * holds only weakly so a destroyed activity just makes each callback do nothing. start must follow
 * construction, because DI.inject fills redPacketModel there and start then registers with
 * NotificationCenter and queries the config. stop undoes that: it unregisters, dismisses every
 * tracked dialog and resets the model. The enabled flag blocks the new-packet, feedback and
 * open-result dialogs, but not the create window or the failure toasts.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.RPCreateDialog;
import com.yy.ourtimes.dialog.RPDialog;
import com.yy.ourtimes.dialog.RPFeedbackDialog;
import com.yy.ourtimes.dialog.RPReceivedDialog;
import com.yy.ourtimes.dialog.RPResultDialog;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class RedPacketCallbackHandler implements RedPacketModel.CreatePacketObserver, RedPacketModel.NewPacketObserver,
        RedPacketModel.OpenPacketObserver, RedPacketModel.QueryConfigObserver, RedPacketModel.QueryServiceObserver,
        RedPacketModel.FeedbackObserver, RedPacketModel.RPCreateWindowListener{
    private static final String TAG = "RedPacketCallbackHandler";

    @InjectBean
    private RedPacketModel redPacketModel;
    private WeakReference<BaseActivity> activityRef;
    /**
     * Cleared by setEnabled(false) to block the dialogs for new packets, feedback and open
     * results.
     */
    private boolean enabled = true;
    /*
     *所有通过RPDialog的子类展示的弹框都会被在这个集合中保存，界面销毁时，这些独立窗口应该被销毁
      */
    private Set<WeakReference<RPDialog>> dialogs = new HashSet<WeakReference<RPDialog>>();

    public RedPacketCallbackHandler(BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
        DI.inject(this);
    }

    public void start() {
        NotificationCenter.INSTANCE.addObserver(this);
        //查询一下红包配置
        redPacketModel.queryConfig();
    }

    public void stop() {
        NotificationCenter.INSTANCE.removeObserver(this);
        dismissDialogs();

        //清除所有红包数据
        redPacketModel.reset();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Dismisses each dialog still reachable and then empties the set, so a second call does
     * nothing.
     */
    private void dismissDialogs() {
        for (WeakReference<RPDialog> rpDialogWeakReference : dialogs) {
            if (rpDialogWeakReference.get() != null) {
                rpDialogWeakReference.get().dismiss();
            }
        }
        dialogs.clear();
    }

    @Override
    public void onNewRedPacket(RedPacketModel.RedPacket redPacket) {
        // A dialog counts as shown only if it reports isShowing right after showInActivity, and
        // only then is it tracked for dismissal.
        RPDialog dialog = null;
        boolean shown = false;
        if (enabled && activityRef.get() != null) {
            RPDialog.Builder builder = new RPDialog.Builder();
            builder.setRedPacket(redPacket)
                    .setWidth(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_receive_window_width))
                    .setHeight(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_receive_window_height))
                    .setCanceledOnTouchOutside(false);
            dialog = builder.build(RPReceivedDialog.class);

            dialog.showInActivity(activityRef.get());
            shown = dialog.isShowing();
            if (shown) {
                dialogs.add(new WeakReference<RPDialog>(dialog));
            }
        }

        // Covers a disabled handler, a missing activity and a dialog that failed to show: the
        // model is told nothing is showing and moves to the next packet, so its queue does not
        // stall on one packet.
        if (!shown) {
            //说明新的红包没弹出去
            redPacketModel.setShowing(false);
            redPacketModel.showNextPacket();
        }
    }

    @Override
    public void onRedPacketFeedback(RedPacketModel.RedPacket redPacket) {
        if (enabled && activityRef.get() != null) {
            RPDialog.Builder builder = new RPDialog.Builder();
            builder.setRedPacket(redPacket)
                    .setWidth(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_feedback_window_width))
                    .setHeight(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_feedback_window_height));
            RPDialog dialog = builder.build(RPFeedbackDialog.class);

            dialog.showInActivity(activityRef.get());
            // Tracked without an isShowing check, unlike a new-packet dialog, so it is dismissed
            // on stop either way.
            dialogs.add(new WeakReference<RPDialog>(dialog));
        }
    }

    @Override
    public void onCreateRedPacketSuccess(String redpacketId) {
    }

    @Override
    public void onCreateRedPacketFailed(int uri, int returnCode, String text) {
        // One particular return code also posts an event on the default EventBus; the toast with
        // the server text is shown for every failure while the activity exists.
        if (returnCode == 2) {
            de.greenrobot.event.EventBus.getDefault().post(EventMessage.of(7));
        }
        if (activityRef.get() != null) {
            ToastUtil.showToast((Context) activityRef.get(), text);
        }
    }

    @Override
    public void onOpenRedPacketSuccess(RedPacketModel.RedPacket redPacket) {
        if (enabled && activityRef.get() != null) {
            RPDialog.Builder builder = new RPDialog.Builder();
            builder.setRedPacket(redPacket)
                    .setWidth(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_result_window_width))
                    .setHeight(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_result_window_height));
            RPDialog dialog = builder.build(RPResultDialog.class);

            dialog.showInActivity(activityRef.get());
            dialogs.add(new WeakReference<RPDialog>(dialog));
        }
    }

    @Override
    public void onOpenRedPacketFailed(int uri, int returnCode, String text, RedPacketModel.RedPacket redPacket) {
        // The failure text is shown as a toast regardless of enabled, and no dialog is opened.
        if (activityRef.get() != null) {
            ToastUtil.showToast((Context) activityRef.get(), text);
        }
    }

    @Override
    public void onOnQueryRPConfigSuccess(RedPacketModel.RedPacketConfigInfo redPacketConfigInfo) {

    }

    @Override
    public void onOnQueryRPConfigFailed(int returnCode, int bussCode, String text) {
        if (activityRef.get() != null) {
            ToastUtil.showToast((Context) activityRef.get(), text);
        }
    }

    @Override
    public void onQueryRPServiceSuccess(RedPacketModel.RedPacketSettings redPacketSettings) {

    }

    @Override
    public void onQueryRPServiceFailed(int returnCode, int bussCode, String text) {
        if (activityRef.get() != null) {
            ToastUtil.showToast((Context) activityRef.get(), text);
        }
    }


    @Override
    public void showRPCreateWindow() {
        // Opens the create dialog even when the handler is disabled, since only the activity
        // reference is checked.
        if (activityRef.get() != null) {
            RPDialog.Builder builder = new RPDialog.Builder();
            builder.setWidth(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_create_window_width))
                    .setHeight(activityRef.get().getResources().getDimensionPixelSize(R.dimen.red_pocket_create_window_height));
            RPDialog dialog = builder.build(RPCreateDialog.class);
            dialog.showInActivity(activityRef.get());
            dialogs.add(new WeakReference<RPDialog>(dialog));
        }
    }
}
