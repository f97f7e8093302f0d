/*
 * When the report menu closes, restores the background alpha to fully opaque 1.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.widget.PopupWindow;

class ReportPopupDismissListener implements PopupWindow.OnDismissListener {

    private final ReportPopupWindow window;

    ReportPopupDismissListener(ReportPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        window.backgroundAlpha(1f);
    }
}
