/*
 * Touch listener that writes drag state straight into CommentsView's fields and switches the
 * adapter's trimming off while a drag lasts and back on when it ends.
 */
package com.yy.ourtimes.widget.commentview;

import android.view.MotionEvent;
import android.view.View;

class CommentsTouchListener implements View.OnTouchListener {
    final CommentsView commentsView;

    CommentsTouchListener(CommentsView commentsView) {
        this.commentsView = commentsView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Trimming is off from the first ACTION_MOVE until ACTION_UP or ACTION_CANCEL, and mLastTouchMillis records
        // the time of the latest drag step.
        switch (event.getAction()) {
            // ACTION_DOWN falls to default, so a tap without movement leaves trimming on.
            case MotionEvent.ACTION_MOVE:
                commentsView.mIsTouching = true;
                commentsView.mLastTouchMillis = System.currentTimeMillis();
                commentsView.mIsTouching = true;
                commentsView.mAdapter.setTrimEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                commentsView.mAdapter.setTrimEnabled(true);
                commentsView.mIsTouching = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the list's own scrolling still receives
        // it.
        return false;
    }
}
