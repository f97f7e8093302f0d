/*
 * RxJava Action1 callback that treats each emitted item as a list of chat messages and hands
 * non-empty lists to the comment adapter, which inserts them and scrolls.
 */
package com.yy.ourtimes.widget.commentview;

import com.hjc.platform.FP;
import com.yy.ourtimes.entity.ChatMessage;

import java.util.List;

import rx.functions.Action1;

class CommentListConsumer implements Action1 {
    final CommentAdapter adapter;

    CommentListConsumer(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void call(Object o) {
        // Unchecked cast: an emitted item that is not a List throws ClassCastException here.
        onCommentsReceived((List<ChatMessage>) o);
    }

    public void onCommentsReceived(List<ChatMessage> commentList) {
        if (FP.size(commentList) > 0) {
            adapter.insertAndScroll(commentList);
        }
    }
}
