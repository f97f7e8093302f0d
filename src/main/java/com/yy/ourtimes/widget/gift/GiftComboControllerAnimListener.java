/*
 * When the controller's animation ends, every combo button in the owner's list is set to GONE, so
 * the buttons stay hidden and take no layout space afterwards.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GiftComboControllerAnimListener extends AnimatorListenerAdapter {
    final GiftComboControllerView owner;

    GiftComboControllerAnimListener(GiftComboControllerView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (GiftComboButton button : owner.mComboButtons) {
            button.setVisibility(View.GONE);
        }
    }
}
