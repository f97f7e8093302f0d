/*
 * Turns a tapped share grid item into a doShare call with that item's type code, then closes the
 * popup.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.View;

import com.yy.ourtimes.adapter.BaseListAdapter;

class ShareItemClickListener implements BaseListAdapter.OnItemClickListener {
    final SharePopupWindow popup;

    ShareItemClickListener(SharePopupWindow popupwindow) {
        popup = popupwindow;
    }

    public void onItemClick(View view, Object obj) {
        handleShare(view, (SharePopupWindow.ShareItem) obj);
    }

    public void handleShare(View view, SharePopupWindow.ShareItem shareItem) {
        // Set before the listener check, so the dismiss listener skips cancel even when no share
        // listener exists.
        popup.hasShare = true;
        if (popup.mOnDoShareListener != null) {
            // With sinaWeb set, a type 7 item is sent as type 2 instead.
            if (shareItem.type == 7 && popup.sinaWeb) {
                popup.mOnDoShareListener.doShare(2);
            } else {
                popup.mOnDoShareListener.doShare(shareItem.type);
            }
            // The popup closes only when a share listener is set.
            popup.dismiss();
        }
    }
}
