/*
 * Links the count animation to the owner's optional callback and to a frame-by-frame background.
 * Start notifies the listener and starts the background; end notifies the listener and hides the
 * background.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class GiftComboCountAnimListener implements Animator.AnimatorListener {
    final GiftComboCountView owner;

    GiftComboCountAnimListener(GiftComboCountView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.onCountAnimSetListener != null) {
            owner.onCountAnimSetListener.onCountAnimStart();
        }
        // The cast expects the background image to hold an AnimationDrawable. A null drawable
        // skips the effect, and one that is already running is left alone so it does not restart
        // mid-cycle.
        AnimationDrawable animationDrawable = (AnimationDrawable) owner.backGround.getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            owner.backGround.setVisibility(View.VISIBLE);
            // The background is shown at 1.2 times its size while its frames run.
            owner.backGround.setScaleX(1.2f);
            owner.backGround.setScaleY(1.2f);
            animationDrawable.start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.onCountAnimSetListener != null) {
            owner.onCountAnimSetListener.onCountAnimEnd();
        }
        owner.backGround.setVisibility(View.GONE);
    }

    /**
     * Animator.cancel also calls onAnimationEnd, so a cancelled animation still hides the
     * background through that path.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
