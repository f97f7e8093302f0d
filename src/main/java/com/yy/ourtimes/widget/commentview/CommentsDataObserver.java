/*
 * Adapter observer that asks CommentsView to scroll to the bottom when idle after a full data
 * change or an item-range change; insert, remove and move notifications are not overridden and do
 * nothing here.
 */
package com.yy.ourtimes.widget.commentview;

import android.support.v7.widget.RecyclerView;

/**
 * 评论列表数据变动时通知CommentsView
 */
class CommentsDataObserver extends RecyclerView.AdapterDataObserver {
    final CommentsView commentsView;

    CommentsDataObserver(CommentsView commentsView) {
        this.commentsView = commentsView;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        commentsView.scrollToBottomIfIdle();
    }

    @Override
    public void onChanged() {
        super.onChanged();
        commentsView.scrollToBottomIfIdle();
    }
}
