/*
 * Captures one talent-scout prompt item and, when run, sends only its text through the host
 * activity's liveModel.sendTalentScoutPrompt.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.model.response.RoomData;

class SendTextRunnable implements Runnable {
    final HostLiveActivity activity;
    final RoomData.PromptInfo.PromptItem message;

    SendTextRunnable(HostLiveActivity activity, RoomData.PromptInfo.PromptItem message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.liveModel.sendTalentScoutPrompt(message.text);
    }
}
