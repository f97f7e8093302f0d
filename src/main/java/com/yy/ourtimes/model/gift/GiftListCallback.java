/*
 * Handles the reply to GiftModel.fetchGiftList. A reply identical to the last one applied is
 * skipped. Otherwise the list is stored in the model, the luck gift pin is applied again and
 * GiftCallback.GetGiftList observers are notified. Failures are only logged and forwarded, so the
 * model keeps whatever list it had.
 */
package com.yy.ourtimes.model.gift;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.gift.GiftList;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.util.GsonHelper;

class GiftListCallback extends HttpCallback<GiftList> {

    final GiftModel model;

    GiftListCallback(GiftModel model, Object tag) {
        super(tag);
        this.model = model;
    }


    @Override
    public void onSuccess(GiftList giftListResult) {
        Logger.info("GiftModel", "getGiftList success");
        // The reply is compared as its whole Gson JSON text with model.lastGiftListHash. An
        // identical reply returns before listeners are told, so they get no success callback for
        // it.
        if (FP.size(model.lastGiftListHash) != 0 && model.lastGiftListHash.equals(GsonHelper.toJson(giftListResult))) {
            Logger.info("GiftModel", "gift result is same");
            return;
        }
        model.lastGiftListHash = GsonHelper.toJson(giftListResult);
        model.handleGiftList(giftListResult);
        // handleGiftList replaces model.gifts with the server order, so a pin set earlier must be
        // applied again to put the luck gift back at index 0.
        if (model.pinLuckGift) {
            model.pinLuckGiftToFront();
        }
        NotificationCenter.INSTANCE.getObserver(GiftCallback.GetGiftList.class).onGetGiftListSuc();
    }

    @Override
    public void onFail(int code, String message) {
        Logger.info("GiftModel", "getGiftList failed:" + message);
        NotificationCenter.INSTANCE.getObserver(GiftCallback.GetGiftList.class).onGetGiftListFail(code, message);
    }
}
