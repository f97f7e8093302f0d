/*
 * Drives the gift panel's combo controls through an animation. While it runs, the controller
 * overlay is visible with a transparent background and the combo button is disabled. When it ends,
 * the overlay is hidden and reset, combo mode is cleared and normal sending is restored.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;

class GiftComboAnimatorListener extends GiftPopupWindow.EmptyAnimatorListener {
    final GiftPopupWindow popup;

    GiftComboAnimatorListener(GiftPopupWindow giftpopupwindow) {
        // EmptyAnimatorListener is an inner class of GiftPopupWindow, so its constructor needs
        // this enclosing instance.
        giftpopupwindow.super();
        popup = giftpopupwindow;
    }

    public void onAnimationStart(Animator animator) {
        popup.comboControllerView.setVisibility(View.VISIBLE);
        popup.comboControllerView.setBackgroundColor(Color.TRANSPARENT);
        popup.comboView.setEnabled(false);
    }

    public void onAnimationEnd(Animator animator) {
        popup.comboControllerView.setVisibility(View.GONE);
        popup.comboControllerView.reset();
        popup.isComboMode = false;
        popup.comboView.stopCountDown();
        popup.comboView.setEnabled(true);
        popup.tvSend.setVisibility(View.VISIBLE);
    }
}
