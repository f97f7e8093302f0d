/*
 * Delayed task posted by PopupWindowHelper that dismisses the helper's popup once the delay runs
 * out.
 */
package com.yy.ourtimes.widget.PopupWindow;

class PopupDismissRunnable implements Runnable {

    private final PopupWindowHelper popupHelper;

    PopupDismissRunnable(PopupWindowHelper popupHelper) {
        this.popupHelper = popupHelper;
    }

    @Override
    public void run() {
        popupHelper.dismiss();
    }
}
