/*
 * When the combo controller reports a target value, sends that many combo gifts through the window
 * and then returns it to normal mode.
 */
package com.yy.ourtimes.widget.PopupWindow;

import com.yy.ourtimes.widget.gift.GiftComboControllerView;

class GiftComboToListener implements GiftComboControllerView.OnComboToListener{

    private final GiftPopupWindow window;

    GiftComboToListener(GiftPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onComboTo(int toValue) {
        window. sendComboGifts(toValue);
        window. turnToNormalMode();
    }
}
