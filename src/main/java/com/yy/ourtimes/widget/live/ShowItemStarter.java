/*
 * Runs once an item's background is ready. It adds the item to the parent and slides it left for
 * one second at constant speed. The animator is stored on the parent so cancel can stop it. Its
 * listener gets this starter to reach the parent, item, display info and entry when it starts the
 * fade-out.
 */
package com.yy.ourtimes.widget.live;

import android.view.animation.LinearInterpolator;

import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.entity.ScrollText;

import rx.functions.Action0;

/**
 * 显示项启动器
 */
class ShowItemStarter implements Action0 {

    final LiveEntranceShowView parentView;
    final LiveEntranceShowItemView itemView;
    final ScrollText showInfo;
    final ScrollEntry message;

    ShowItemStarter(LiveEntranceShowView parentView, LiveEntranceShowItemView itemView,
                    ScrollText showInfo, ScrollEntry message) {
        this.parentView = parentView;
        this.itemView = itemView;
        this.showInfo = showInfo;
        this.message = message;

    }

    @Override
    public void call() {
        // 显示控件
        parentView.addView(itemView, parentView.mLayoutParams);
        // 平移动画
        parentView.mTranslateAnimator = itemView.animate();
        // The target offset is -(screen width - stopX - item width). For example, with a screen of
        // 1080, stopX 100 and width 400, the offset is -580, so the item moves from +400 to -580
        // relative to its end-aligned spot. withLayer renders it on a hardware layer while
        // animating.
        parentView.mTranslateAnimator.withLayer().translationX(-1 * (LiveEntranceShowView.TRANSLATE_X
                - showInfo.stopX - LiveEntranceShowItemView.ITEM_VIEW_WIDTH));
        parentView.mTranslateAnimator.setInterpolator(new LinearInterpolator());
        parentView.mTranslateAnimator.setDuration(1000L);
        parentView.mTranslateAnimator.setListener(new TranslateAnimationListener(this));
        parentView.mTranslateAnimator.start();
    }
}
