/*
 * At the end of the listened animation, swaps the card background to the drawable for the current
 * level and then starts the background enter animation.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;

class GiftCardBgEnterListener extends GiftCardView.EmptyAnimatorListener {
    final GiftCardView owner;

    GiftCardBgEnterListener(GiftCardView owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // mCurrentLevel must be a valid index into bgResIds.
        owner.viewBg.setBackgroundResource(owner.bgResIds[owner.mCurrentLevel]);
        owner.mBgEnterAnim.start();
    }
}
