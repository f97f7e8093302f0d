package com.yy.ourtimes.widget.gift;

import com.yy.ourtimes.entity.gift.ReceivedGift;

/**
 * 礼物显示完成
 */
public interface GiftShowFinishedListener {
    /**
     * Called with the received gift once its on-screen display has completed.
     */
    void onShowFinished(ReceivedGift giftShowInfo);
}
