/*
 * When the listened animation ends, calls the owner's flyGiftAway step, chaining it after that
 * animation.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;

import com.yy.ourtimes.texture.AnimatorAdapter;

class RookieFinishListener extends AnimatorAdapter {
    final RookieGiftView owner;

    RookieFinishListener(RookieGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.flyGiftAway();
    }
}
