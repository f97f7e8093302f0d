/*
 * Animator callbacks that move the gift window into combo mode: start hides the send label, shows
 * the combo controller and disables the combo view; end re-enables the view and sets combo mode
 * only when the animation was not cancelled.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.animation.Animator;
import android.view.View;

class GiftComboAnimatorListener2 extends GiftPopupWindow.EmptyAnimatorListener {

    boolean cancelled = false;
    private final GiftPopupWindow window;

    GiftComboAnimatorListener2(GiftPopupWindow window) {
        // EmptyAnimatorListener is an inner class of GiftPopupWindow, so its constructor needs
        // this enclosing window instance.
        window.super();
        this.window = window;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        window.tvSend.setVisibility(View.INVISIBLE);
        window.comboControllerView.setVisibility(View.VISIBLE);
        window.comboView.setEnabled(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            window.isComboMode = true;
        }
        window.comboView.setEnabled(true);
    }
}
