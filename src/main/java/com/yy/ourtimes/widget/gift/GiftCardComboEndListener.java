/*
 * When the combo animation finishes, ends the card's current show by passing the shown gift info
 * to finishShow.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;

class GiftCardComboEndListener extends GiftCardView.EmptyAnimatorListener {
    final GiftCardView owner;

    GiftCardComboEndListener(GiftCardView owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.finishShow(owner.currentShowInfo);
    }
}
