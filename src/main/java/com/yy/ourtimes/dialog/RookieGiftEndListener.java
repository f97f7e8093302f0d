/*
 * When the rookie gift view's animation ends, dismisses the dialog first. Then, if a listener is
 * set, it tells the listener that the animation finished.
 */
package com.yy.ourtimes.dialog;

import com.yy.ourtimes.widget.gift.RookieGiftView;

class RookieGiftEndListener implements RookieGiftView.OnAnimationEndListener {

    final RookieGiftDialog dialog;

    RookieGiftEndListener(RookieGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd() {
        dialog.dismiss();

        if (dialog.listener != null) {
            dialog.listener.onRookieGiftAnimationEnd();
        }
    }
}
