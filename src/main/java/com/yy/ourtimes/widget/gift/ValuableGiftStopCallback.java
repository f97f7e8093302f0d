/*
 * Links the texture holder's end of playback to the view's stop. onAnimationStop clears every
 * pending stopHandler message, including a delayed stopTask from show(), and posts stopTask once
 * to run next.
 */
package com.yy.ourtimes.widget.gift;

import com.yy.ourtimes.texture.TextureViewHolder;

class ValuableGiftStopCallback implements TextureViewHolder.AnimationListener {
    final ValuableGiftImageView owner;

    ValuableGiftStopCallback(ValuableGiftImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationStop() {
        owner.stopHandler.removeCallbacksAndMessages(null);
        owner.stopHandler.post(owner.stopTask);
    }
}
