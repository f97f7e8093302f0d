/*
 * Runnable that calls the gift panel's updateGridPages each time it runs.
 */
package com.yy.ourtimes.widget.PopupWindow;

class GiftUpdateRunnable implements Runnable {
    final GiftPopupWindow popup;

    GiftUpdateRunnable(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    public void run() {
        popup.updateGridPages();
    }
}
