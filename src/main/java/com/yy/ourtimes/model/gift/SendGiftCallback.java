/*
 * Handles the reply to every gift send posted by GiftModel.postSendGift, including bullets and
 * pay-way sends. It keeps the request it answers so that, for the luck gift, it can report success
 * statistics with the first-time flags and count that sendGift stored there. It then notifies
 * SendGifts observers of the result or the error.
 */
package com.yy.ourtimes.model.gift;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.gift.GiftSendRecord;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.request.GiftRequests;
import com.yy.ourtimes.statistics.LiveStatHelper;

class SendGiftCallback extends HttpCallback<GiftSendRecord> {

    final GiftModel model;

    final GiftRequests.GiftSendRequest request;

    SendGiftCallback(GiftModel model, Object tag, GiftRequests.GiftSendRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(GiftSendRecord sendRecord) {
        // The request, not the reply, decides whether this was the luck gift, and userModel's age
        // is read when the reply arrives.
        if (request.propsId == GiftModel.PROP_ID_LUCK_GIFT) {
            int age = model.userModel.getAge();

            if (request.isUserFirstTimeSend) {
                LiveStatHelper.INSTANCE.reportUserFirstSendRookieGiftSuccess(age, request.count);
            }
            if (request.isDeviceFirstTimeSend) {
                LiveStatHelper.INSTANCE.reportDeviceFirstSendRookieGiftSuccess(age, request.count);
            }

            LiveStatHelper.INSTANCE.reportSendRookieGiftSuccess(age, request.count);
        }

        Logger.info(this, "sendGift success,propsId %d count %d", sendRecord.getPropsId(), sendRecord.getCount());
        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGifts.class).onSendGiftsSuc(sendRecord);
    }

    @Override
    public void onFail(int code, String message) {
        // The props id in the log comes from the stored request, since a failed send has no
        // record.
        Logger.error(this, "sendGift error,code:%d,message:%s,propsid:%d", code, message, request.propsId);
        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGifts.class).onSendGiftsFail(code, message);
    }
}
