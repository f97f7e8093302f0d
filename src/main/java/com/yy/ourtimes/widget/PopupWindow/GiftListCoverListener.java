/*
 * Forwards events from the gift list cover. Dismissing the cover clears the rookie gift model's
 * drawing flag, and its send button sends the panel's current gift.
 */
package com.yy.ourtimes.widget.PopupWindow;

import com.yy.ourtimes.widget.gift.GiftListCoverView;

class GiftListCoverListener implements GiftListCoverView.OnCoverListener {
    final GiftPopupWindow popup;

    GiftListCoverListener(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    public void onCoverDismiss() {
        popup.mRookieGiftModel.setDrawing(false);
    }

    public void onSendGiftClick() {
        popup.sendCurrentGift();
    }
}
