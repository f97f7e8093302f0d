package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.LiveMessage;
import com.yy.ourtimes.util.schedule.MessageScheduler;

/**
 * Forwards each message released by the scheduler to the model. The capacity is passed straight to
 * the scheduler.
 */
class LiveValueHandler extends MessageScheduler {

    final LiveModel model;

    LiveValueHandler(LiveModel model, int capacity) {
        super(capacity);
        this.model = model;
    }

    @Override
    public void onMessage(LiveMessage message) {
        model.handleLiveMessage(message);
    }
}
