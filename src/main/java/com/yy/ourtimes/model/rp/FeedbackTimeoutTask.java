/*
 * Runs ten seconds after a red packet is created. If the packet id is still pending, it tells
 * FeedbackObserver with a null packet, which stands for no summary push in time.
 */
package com.yy.ourtimes.model.rp;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.entity.RedPacketModels;

class FeedbackTimeoutTask implements Runnable {
    final RedPacketModels.CreateRedPacketResult response;
    final CreatePacketCallback callback;

    FeedbackTimeoutTask(CreatePacketCallback callback, RedPacketModels.CreateRedPacketResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Push 103 removes the id when it arrives first, so only one of the two paths ever
        // notifies.
        if (callback.model.pendingIds.contains(response.hbId)) {
            NotificationCenter.INSTANCE.getObserver(RedPacketModel.FeedbackObserver.class).onRedPacketFeedback(null);
        }
        // Removal happens either way, so a later push 103 for this id finds it gone and stays
        // silent.
        callback.model.pendingIds.remove(response.hbId);
    }
}
