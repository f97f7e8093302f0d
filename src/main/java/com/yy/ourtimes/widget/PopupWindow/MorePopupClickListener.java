/*
 * Handles taps on the more-options menu: it dismisses the window, then uses the tapped item's id
 * to pick the share, report or delete callback. Cancel and unknown ids only dismiss.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.View;

import com.yy.ourtimes.R;

class MorePopupClickListener implements View.OnClickListener {

    private final MorePopupWindow window;

    MorePopupClickListener(MorePopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so every tap closes the menu, even one on an unrecognized view.
        window.dismiss();
        switch (v.getId()) {
            case R.id.more_share:
                //分享
                window.shareListener.onClick();
                break;
            case R.id.more_report:
                //举报
                window.reportListener.onClick();
                break;
            case R.id.more_delete:
                //删除
                window.deleteListener.onClick();
                break;
            case R.id.more_cancel:
                window.dismiss();
                break;

            default:
                break;
        }
    }
}
