/*
 * Handles the server reply to a send-red-packet request. On status 1 it records the packet id as
 * pending, lowers the wallet balance by the sent amount, notifies observers and schedules a
 * ten-second FeedbackTimeoutTask. That task, or push 103 in RedPacketModel, later consumes the
 * pending id. Any other status and HTTP failures report to CreatePacketObserver with the failure
 * code placed in the matching slot.
 */
package com.yy.ourtimes.model.rp;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RedPacketModels;
import com.yy.ourtimes.statistics.LiveStatHelper;

class CreatePacketCallback extends HttpCallback<RedPacketModels.CreateRedPacketResult> {
    final RedPacketModel model;
    final int amount;

    CreatePacketCallback(RedPacketModel model, Object respType, int amount) {
        super(respType);
        this.model = model;
        this.amount = amount;
    }

    @Override
    public void onSuccess(RedPacketModels.CreateRedPacketResult obj) {
        Logger.info("RedPacketModel", "Create red packet success, id: " + obj.hbId);
        // Only status 1 counts as created; any other value is a server-side refusal.
        if (obj.status == 1) {
            // The pending id lets the summary push or the timeout task deliver feedback exactly
            // once.
            model.pendingIds.add(obj.hbId);
            // 减少余额
            model.walletModel.setWithdrawAmount(model.walletModel.getBalance() - amount);
            NotificationCenter.INSTANCE.getObserver(RedPacketModel.CreatePacketObserver.class).onCreateRedPacketSuccess(obj.hbId);
            LiveStatHelper.INSTANCE.reportSendLuckyMoneySuccess(amount);
            // 10000 ms after creation, FeedbackTimeoutTask reports feedback with no packet if push
            // 103 has not arrived.
            model.handler.postDelayed(new FeedbackTimeoutTask(this, obj), 10000);
        } else {
            // Server refusals pass retCode 0 and the server status as rpCode.
            NotificationCenter.INSTANCE.getObserver(RedPacketModel.CreatePacketObserver.class).onCreateRedPacketFailed(0, obj.status, obj.desc);
            LiveStatHelper.INSTANCE.reportSendLuckyMoneyFailure(amount, obj.status);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("RedPacketModel", "Create red packet failed, code: %d, message: %s", code, msg);
        // HTTP failures use the reverse convention: the HTTP code as retCode and 0 as rpCode.
        NotificationCenter.INSTANCE.getObserver(RedPacketModel.CreatePacketObserver.class).onCreateRedPacketFailed(code, 0, msg);
        LiveStatHelper.INSTANCE.reportSendLuckyMoneyHttpFailure(amount, code);
    }
}
