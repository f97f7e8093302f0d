/*
 * Routes one chat message: while no normal text has been added and a system message is recent, it
 * is queued on the dispatcher and the dispatcher is scheduled; otherwise it is added to the list
 * directly.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.entity.ChatMessage;

class LiveChatMessageRunnable implements Runnable {

    final LiveChatListFragment fragment;
    final ChatMessage message;

    LiveChatMessageRunnable(LiveChatListFragment f, ChatMessage m) {
        fragment = f;
        message = m;
    }

    @Override
    public void run() {
        if (!fragment.commentsView.hasAddedNormalText() && fragment.isSystemMessageRecent()) {
            fragment.messageDispatcher.addNewMessage(message);
            fragment.messageDispatcher.schedule();
        } else {
            fragment.addChatMessage(message);
        }
    }
}
