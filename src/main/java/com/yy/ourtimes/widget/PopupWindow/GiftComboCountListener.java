/*
 * When the combo button's countdown finishes, switches the gift panel back to normal mode and
 * empties its combo id.
 */
package com.yy.ourtimes.widget.PopupWindow;

import com.yy.ourtimes.widget.gift.GiftComboCounterButton;

class GiftComboCountListener implements GiftComboCounterButton.OnCountDownListener {
    final GiftPopupWindow popup;

    GiftComboCountListener(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    public void onCountFinished() {
        popup.turnToNormalMode();
        popup.comboId = "";
    }
}
