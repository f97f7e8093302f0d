/*
 * Receives the room's prompt info and stores it in the host activity's promptsInfo field; errors
 * are left to the parent subscriber, which is built with the given message.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.util.RxUtils;

class HostLiveSubscriber extends RxUtils.ToastErrorSubscriber<RoomData.PromptInfo> {
        final HostLiveActivity hostLiveActivity;

        HostLiveSubscriber(HostLiveActivity hostLiveActivity, String message) {
            super(message);
            this.hostLiveActivity = hostLiveActivity;
        }

        @Override
        public void onNext(RoomData.PromptInfo promptInfo) {
            setHostInfo(promptInfo);
        }

        public void setHostInfo(RoomData.PromptInfo promptInfo) {
            hostLiveActivity.promptsInfo = promptInfo;
        }
    }
