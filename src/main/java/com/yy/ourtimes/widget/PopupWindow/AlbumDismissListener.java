/*
 * On dismiss of the album popup, notifies its album listener, scrolls the album list back to the
 * first row and restores the background alpha to 1.0.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.widget.PopupWindow;

class AlbumDismissListener implements PopupWindow.OnDismissListener {
    final AlbumPopupWindow popup;

    AlbumDismissListener(AlbumPopupWindow albumpopupwindow) {
        super();
        popup = albumpopupwindow;
    }

    @Override
    public void onDismiss() {
        popup.onAlbumListener.onDismiss();
        popup.lvAlbum.setSelection(0);
        popup.backgroundAlpha(1.0f);
    }
}
