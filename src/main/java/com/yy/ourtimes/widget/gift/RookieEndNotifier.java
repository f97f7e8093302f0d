/*
 * Forwards the end of the listened animation to the owner's listener, if one is set; with none
 * registered, the end passes silently.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;

import com.yy.ourtimes.texture.AnimatorAdapter;

class RookieEndNotifier extends AnimatorAdapter {
    final RookieGiftView owner;

    RookieEndNotifier(RookieGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.mListener != null) {
            owner.mListener.onAnimationEnd();
        }
    }
}
