/*
 * When the listened animation starts, combo input on the owning card is switched off by clearing
 * canCombo.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;

class GiftCardAnimStartListener extends GiftCardView.EmptyAnimatorListener {
    final GiftCardView owner;

    GiftCardAnimStartListener(GiftCardView owner) {
        // EmptyAnimatorListener is an inner class of GiftCardView, so the qualified super call
        // binds it to this owner.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.canCombo = false;
    }
}
