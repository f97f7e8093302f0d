/*
 * Forwards the reply to GiftModel.fetchReceiveGiftList to GetReceiveGiftList observers, adding an
 * isHistory flag. The flag comes from the lastBagId of that request, which is kept here for that
 * purpose.
 */
package com.yy.ourtimes.model.gift;

import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.gift.GiftCountList;
import com.yy.ourtimes.model.callback.GiftCallback;

class ReceiveGiftListCallback extends HttpCallback<GiftCountList> {

    final GiftModel model;
    final String lastBagId;

    ReceiveGiftListCallback(GiftModel model, Object tag, String lastBagId) {
        super(tag);
        this.model = model;
        this.lastBagId = lastBagId;
    }

    @Override
    public void onSuccess(GiftCountList giftListResult) {
        Logger.info("GiftModel", "getReceiveGiftList success");
        // isHistory is true when the request had no lastBagId, either empty or null, and false
        // when it continued from a bag id.
        boolean isHistory = TextUtils.isEmpty(lastBagId);
        NotificationCenter.INSTANCE.getObserver(GiftCallback.GetReceiveGiftList.class).onGetReceiveGiftListSuc(giftListResult, isHistory);
    }

    @Override
    public void onFail(int code, String message) {
        Logger.info("GiftModel", "getReceiveGiftList failed:" + message);
        NotificationCenter.INSTANCE.getObserver(GiftCallback.GetReceiveGiftList.class).onGetReceiveGiftListFail(code, message);
    }
}
