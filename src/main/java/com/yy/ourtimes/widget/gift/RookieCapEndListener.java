/*
 * Chains the cap animation to the next step: when it ends, the owner starts the rotate animation
 * on its cap view.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;

import com.yy.ourtimes.texture.AnimatorAdapter;

class RookieCapEndListener extends AnimatorAdapter {
    final RookieGiftView owner;

    RookieCapEndListener(RookieGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.playRotateAnimation(owner.mViewCap);
    }
}
