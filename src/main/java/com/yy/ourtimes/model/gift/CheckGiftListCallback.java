/*
 * Reports the result of the check request sent by GiftModel.checkGiftList to every
 * GiftCallback.CheckGiftList observer through NotificationCenter. It passes the GiftList, or the
 * error code and message, along unchanged, and unlike GiftListCallback it leaves the model's
 * stored gift list alone.
 */
package com.yy.ourtimes.model.gift;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.gift.GiftList;
import com.yy.ourtimes.model.callback.GiftCallback;

class CheckGiftListCallback extends HttpCallback<GiftList> {

    final GiftModel model;

    CheckGiftListCallback(GiftModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(GiftList giftListResult) {
        Logger.info("GiftModel", "checkGiftList success");
        NotificationCenter.INSTANCE.getObserver(GiftCallback.CheckGiftList.class).onCheckGiftSuc(giftListResult);
    }

    @Override
    public void onFail(int code, String message) {
        Logger.info("GiftModel", "checkGiftList failed:" + message);
        NotificationCenter.INSTANCE.getObserver(GiftCallback.CheckGiftList.class).onCheckGiftFail(code, message);
    }
}
