/*
 * Handles the reply to an open-red-packet request. On success it copies the server's status,
 * description and amount into the shared RedPacket object, adds the amount to the local wallet
 * balance, then notifies OpenPacketObserver and statistics. HTTP failures report the HTTP code,
 * rpRet 0 and the same packet to the observer.
 */
package com.yy.ourtimes.model.rp;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.RedPacketModels;
import com.yy.ourtimes.statistics.LiveStatHelper;

class OpenPacketCallback extends HttpCallback<RedPacketModels.OpenRedPacketResult> {
    final RedPacketModel model;
    final String id;
    final RedPacketModel.RedPacket packet;

    OpenPacketCallback(RedPacketModel model, Object respType, String id, RedPacketModel.RedPacket packet) {
        super(respType);
        this.model = model;
        this.id = id;
        this.packet = packet;
    }


    @Override
    public void onSuccess(RedPacketModels.OpenRedPacketResult obj) {
        Logger.info("RedPacketModel", "Open red packet success, id: " + id);
        // The values are written onto the RedPacket held in RedPacketModel's list, so observers
        // and later findPacket calls see them.
        packet.status = obj.status;
        packet.desc = obj.desc;
        packet.money = obj.money;
        //增加抢到的红包的数值到余额里面
        model.walletModel.setWithdrawAmount(model.walletModel.getBalance() + obj.money);
        NotificationCenter.INSTANCE.getObserver(RedPacketModel.OpenPacketObserver.class).onOpenRedPacketSuccess(packet);
        LiveStatHelper.INSTANCE.reportReceiveLuckyMoney(obj.money, packet.senderUid);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("RedPacketModel", "Open red packet failed, code: %d, message: %s, id: %s", code, msg, id);
        // The packet is passed back so observers can tell which packet failed.
        NotificationCenter.INSTANCE.getObserver(RedPacketModel.OpenPacketObserver.class).onOpenRedPacketFailed(code, 0, msg, packet);
    }
}
