/*
 * Opens the payment screen, using the gift panel's context, when the pay button is clicked.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.View;

import com.yy.ourtimes.activity.income.PayActivity;

class GiftPayClickListener implements View.OnClickListener {
    final GiftPopupWindow popup;

    GiftPayClickListener(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    public void onClick(View view) {
        PayActivity.start(popup.mContext);
    }
}
