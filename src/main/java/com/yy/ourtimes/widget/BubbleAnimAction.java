/*
 * Rx callback that ignores the emitted Long and, on each emission, runs the view's bubble
 * animation with the count, duration and bubble type fixed at construction.
 */
package com.yy.ourtimes.widget;

import rx.functions.Action1;

class BubbleAnimAction implements Action1<Long> {
    final BubbleAnimView view;
    final int count;
    final int duration;
    final BubbleAnimView.BubbleType type;

    BubbleAnimAction(BubbleAnimView view, int count, int duration, BubbleAnimView.BubbleType type) {
        this.view = view;
        this.count = count;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public void call(Long aLong) {
        view.bubbleAnimation(count, duration, type);
    }
}
