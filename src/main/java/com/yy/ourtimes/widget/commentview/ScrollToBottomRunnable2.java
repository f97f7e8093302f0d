/*
 * Scrolls the comment list to its bottom: when useDefaultLayoutManagerIfNeeded returns true the
 * scroll is posted again through mAsyncScrollToBottom to run later, otherwise it happens at once.
 */
package com.yy.ourtimes.widget.commentview;

/**
 * 将评论列表滚动到底部
 */
class ScrollToBottomRunnable2 implements Runnable {
    final CommentsView commentsView;

    ScrollToBottomRunnable2(CommentsView commentsView) {
        this.commentsView = commentsView;
    }

    @Override
    public void run() {
        if (commentsView.useDefaultLayoutManagerIfNeeded()) {
            commentsView.post(commentsView.mAsyncScrollToBottom);
        } else {
            commentsView.forceScrollToBottom();
        }
    }
}
