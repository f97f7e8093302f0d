/*
 * When the more-options menu closes, restores the background alpha to fully opaque 1.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.widget.PopupWindow;

class MorePopupDismissListener implements PopupWindow.OnDismissListener {

    private final MorePopupWindow window;

    MorePopupDismissListener(MorePopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        window.backgroundAlpha(1f);
    }
}
