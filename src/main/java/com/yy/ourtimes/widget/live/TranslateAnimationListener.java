/*
 * Handles the end of an item's slide-in. It works out how long the banner stays and starts the
 * fade-out; on cancel, it marks the entry cancelled and removes the item instead.
 */
package com.yy.ourtimes.widget.live;

import android.animation.Animator;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.texture.AnimatorAdapter;

/**
 * 平移动画监听器
 */
class TranslateAnimationListener extends AnimatorAdapter {

    final ShowItemStarter owner;

    TranslateAnimationListener(ShowItemStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.info("LiveEntranceShowView", "on translate animation end");
        // duration is in seconds: for example, 3 gives 3000 ms. A value of 0 or less falls back to
        // 4000 ms.
        long stayDuration = owner.showInfo.duration > 0L ? owner.showInfo.duration * 1000L : 4000L;
        owner.parentView.startAlphaAnimation(owner.message, owner.itemView, stayDuration);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger.info("LiveEntranceShowView", "cancel translate animation");
        // The flag also stops any later fade-out end from showing the next entry.
        owner.message.isCancel = true;
        owner.parentView.removeView(owner.itemView);
    }
}
