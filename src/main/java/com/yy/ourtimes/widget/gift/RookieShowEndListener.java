/*
 * When the listened show animation ends, the owner's gift animation is started, chaining the two
 * steps.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;

import com.yy.ourtimes.texture.AnimatorAdapter;

class RookieShowEndListener extends AnimatorAdapter {
    final RookieGiftView owner;

    RookieShowEndListener(RookieGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.playGiftAnimation();
    }
}
