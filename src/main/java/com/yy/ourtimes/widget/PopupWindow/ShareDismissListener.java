/*
 * On dismiss, fires the cancel callback only when one is set and no share was picked, then
 * restores the background alpha to 1.0.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.widget.PopupWindow;

class ShareDismissListener implements PopupWindow.OnDismissListener {
    final SharePopupWindow popup;

    ShareDismissListener(SharePopupWindow popupwindow) {
        popup = popupwindow;
    }

    @Override
    public void onDismiss() {
        if (popup.mOnCancelListener != null && !popup.hasShare) {
            popup.mOnCancelListener.onCancel();
        }
        popup.backgroundAlpha(1.0f);
    }
}
