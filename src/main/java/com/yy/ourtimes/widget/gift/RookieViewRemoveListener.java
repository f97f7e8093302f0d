/*
 * When the listened animation ends, the owner plays its shake animation on the view captured at
 * construction, so one class serves several views.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;
import android.view.View;

import com.yy.ourtimes.texture.AnimatorAdapter;

class RookieViewRemoveListener extends AnimatorAdapter {
    final RookieGiftView owner;
    final View targetView;

    RookieViewRemoveListener(RookieGiftView owner, View targetView) {
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.playShakeAnimation(targetView);
    }
}
