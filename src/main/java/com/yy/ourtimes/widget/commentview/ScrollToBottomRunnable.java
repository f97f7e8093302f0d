/*
 * Timer body for CommentAdapter: it reports lonely to LiveModel, then reschedules itself through
 * scheduleScroll, repeating while the live runs.
 */
package com.yy.ourtimes.widget.commentview;

/**
 * 定时回调：通知 LiveModel 后重新计时
 */
class ScrollToBottomRunnable implements Runnable {

    final CommentAdapter adapter;

    ScrollToBottomRunnable(CommentAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void run() {
        adapter.liveModel.reportLonely();

        adapter.scheduleScroll();
    }
}
