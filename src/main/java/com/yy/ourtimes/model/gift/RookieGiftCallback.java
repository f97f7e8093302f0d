/*
 * Applies the server's answer to a rookie gift draw. Each success first records the status and the
 * draw time on RookieGiftModel, and needDrawGift later reads these to skip a second draw on the
 * same day. The status then picks one of three paths: hand out a new gift, re-show the cached one,
 * or switch observers to the normal user gift layout. A failed request only forwards its code and
 * message to onDrawRookieGiftFailed.
 */
package com.yy.ourtimes.model.gift;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.gift.RookieGift;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.AppPreferences;

class RookieGiftCallback extends HttpCallback<RookieGift> {
    final RookieGiftModel owner;

    RookieGiftCallback(RookieGiftModel owner, Object gift) {
        super(gift);
        this.owner = owner;
    }

    @Override
    public void onSuccess(RookieGift rookieGift) {
        int status = rookieGift.getStatus();
        owner.rookieStatus = status;
        // The draw time is stored for every status, but needDrawGift only skips statuses 1 to 3.
        // An answer with status 0 is therefore drawn again on the next rearrangeGift.
        owner.lastDrawTime = System.currentTimeMillis();
        switch (status) {
            case 1:
                int age = owner.userModel.getAge();
                // Each first-receipt flag is reported and then cleared, so its event goes out
                // once; the per-user flag and the device flag are checked independently.
                if (PrefsWrapper.UserPrefs.isFirstTimeReceiveRookieGift(owner.context)) {
                    LiveStatHelper.INSTANCE.reportUserFirstReceiveRookieGift(age, rookieGift.getNum());
                    PrefsWrapper.UserPrefs.clearFirstTimeReceiveRookieGift(owner.context);
                }
                if (AppPreferences.getIsDeviceFirstReceiveRookieGift(owner.context)) {
                    LiveStatHelper.INSTANCE.reportDeviceFirstReceiveRookieGift(age, rookieGift.getNum());
                    AppPreferences.setIsDeviceFirstReceiveRookieGift(owner.context);
                }
                LiveStatHelper.INSTANCE.reportReceiveRookieGift(age, rookieGift.getNum());

                owner.setGiftShown(true);
                // The receive time is stamped before caching because hasShownRookieGiftToday
                // compares it with today.
                rookieGift.setReceiveTime(owner.lastDrawTime);
                owner.cacheRookieGift(rookieGift);
                NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).onDrawRookieGiftSuccess(rookieGift);
                NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).rearrangeRookieGift();
                break;
            // Status 2 hands out nothing new; showCachedRookieGift re-sends the cached gift only
            // if it has not been shown today.
            case 2:
                owner.setGiftShown(true);
                NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).rearrangeRookieGift();
                owner.showCachedRookieGift();
                break;
            case 3:
                NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).rearrangeNormalUserGift();
                break;
            default:
                Logger.info("RookieGiftModel", "draw gift status out of bounds:%d", status);
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String error) {
        NotificationCenter.INSTANCE.getObserver(GiftCallback.RookieGiftCallBack.class).onDrawRookieGiftFailed(errorCode, error);
    }
}
