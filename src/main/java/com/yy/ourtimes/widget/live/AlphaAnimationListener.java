/*
 * Removes an entrance item once its fade-out finishes. It clears the parent's showing flag and,
 * unless the entry was marked cancelled, takes the next queued entry and shows it. This is what
 * chains queued entries one after another. If the fade is cancelled, it removes the view and marks
 * the entry cancelled.
 */
package com.yy.ourtimes.widget.live;

import android.animation.Animator;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.texture.AnimatorAdapter;

/**
 * 透明动画监听器
 */
class AlphaAnimationListener extends AnimatorAdapter {

    final LiveEntranceShowView parentView;
    final LiveEntranceShowItemView itemView;
    final ScrollEntry message;

    AlphaAnimationListener(LiveEntranceShowView parentView, LiveEntranceShowItemView itemView,
                           ScrollEntry message) {
        this.parentView = parentView;
        this.itemView = itemView;
        this.message = message;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.info("LiveEntranceShowView", "on alpha animation end");
        parentView.removeView(itemView);
        parentView.mIsItemViewShowing = false;
        // A cancelled entry ends the chain here. Otherwise dequeue may return null when the queue
        // is empty, and showEntry ignores null, so the parent stays idle until the next enter.
        if (!message.isCancel) {
            Logger.info("LiveEntranceShowView", "cancel show");
            LiveEntranceShowView.startShowEntry(parentView, parentView.dequeue());
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger.info("LiveEntranceShowView", "cancel alpha animation");
        parentView.removeView(itemView);
        // Android's animator follows onAnimationCancel with onAnimationEnd. Setting this flag
        // makes that end call skip showing the next entry.
        message.isCancel = true;
    }
}
