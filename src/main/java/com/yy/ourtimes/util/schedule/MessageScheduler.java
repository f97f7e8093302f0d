/*
 * Delivers queued chat messages to onMessage, one per tick every periodMills, on the Rx interval
 * scheduler rather than the main thread. enqueueJson and enqueueMessage wrap input in
 * QueuedMessage items and start the scheduler. tick polls one item, converts it and skips a
 * LiveMessage.ErrorMessage result. Past MAX_QUEUE_SIZE the head item is dropped unless its
 * timestamp field, which holds the enqueued ownerUid, equals the session uid.
 */
package com.yy.ourtimes.util.schedule;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.entity.LiveMessage;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Chat message scheduler
 */
public abstract class MessageScheduler extends PeriodicScheduler {
    private static final String TAG = "LiveChatScheduler";

    /**
     * A concurrent queue, since tick polls on the Rx interval thread while enqueue callers may run
     * on another thread.
     */
    private Queue<QueuedMessage> queue = new ConcurrentLinkedQueue<>();

    private final static int MAX_QUEUE_SIZE = 30;

    public MessageScheduler(int periodMills) {
        super(periodMills, false);
    }

    public abstract void onMessage(LiveMessage message);

    @Override
    protected void tick() {
        QueuedMessage item = queue.poll();
        if (item != null) {
            LiveMessage message = item.toMessage();
            if (message != LiveMessage.ErrorMessage) {
                onMessage(message);
            }
        }
    }

    public void enqueueJson(long ownerUid, String json) {
        QueuedMessage item = new JsonMessageItem(ownerUid, json);
        enqueueItem(item);
    }

    public void enqueueMessage(long ownerUid, LiveMessage message) {
        QueuedMessage item = new MessageItem(ownerUid, message);
        enqueueItem(item);
    }

    private void enqueueItem(QueuedMessage item) {
        start();
        // With 31 items queued, a head from another uid is polled and the new item added, so the
        // size stays at 31; a head matching the session uid is kept and the queue grows.
        if (queue.size() > MAX_QUEUE_SIZE) {
            //keep owner
            if (queue.peek().timestamp != LoginSessionManager.getInstance().getUid()) {
                queue.poll();
            }
        }
        queue.add(item);
    }

    public int size() {
        return queue.size();
    }

    @Override
    public void stop() {
        super.stop();
        // A fresh queue replaces the old one, discarding pending items.
        queue = new ConcurrentLinkedQueue<>();
    }

    abstract static class QueuedMessage {
        long timestamp;

        public QueuedMessage(long timestamp) {
            this.timestamp = timestamp;
        }

        public abstract LiveMessage toMessage();
    }

    static class JsonMessageItem extends QueuedMessage {
        String json;

        public JsonMessageItem(long timestamp, String json) {
            super(timestamp);
            this.json = json;
        }

        @Override
        public LiveMessage toMessage() {
            LiveMessage ret = LiveMessage.fromJson(json);
            // An ownerUid of 0 or below leaves the uid parsed from the JSON in place.
            if (timestamp > 0) {
                ret.uid = timestamp;
            }
            return ret;
        }
    }

    static class MessageItem extends QueuedMessage {
        LiveMessage message;

        public MessageItem(long timestamp, LiveMessage message) {
            super(timestamp);
            this.message = message;
        }

        @Override
        public LiveMessage toMessage() {
            return message;
        }
    }
}
