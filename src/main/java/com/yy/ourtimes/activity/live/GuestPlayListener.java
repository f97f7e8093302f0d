/*
 * Forwards guest play events from the media layer to the controller's VideoStateListener, logging
 * each one under the controller's tag.
 */
package com.yy.ourtimes.activity.live;

import com.zalsaza.live.video.PlayNotify;
import com.yy.androidlib.util.logging.Logger;

class GuestPlayListener implements PlayNotify.PlayListner {

    final ChannelVideoController2 controller;

    GuestPlayListener(ChannelVideoController2 me) {
        controller = me;
    }

    @Override
    public void OnPlayStart() {

        Logger.info("ChannelVideoController", "on guest play start");
        // The listener is read from the controller on every event, so one set after construction
        // still receives later events.
        if (controller.listener != null) {
            controller.listener.onGuestVideoStart();
        }
    }

    @Override
    public void OnPlayEnd() {
        // Play end is only logged; VideoStateListener gets no guest stop from here, it gets that
        // from the controller's stream stop handling.
        Logger.info("ChannelVideoController", "on guest play end");
    }

    @Override
    public void OnPlayPause(long arg0) {
        Logger.info("ChannelVideoController", "on guest play pause: %d", arg0);
        if (controller.listener != null) {
            controller.listener.onGuestVideoPause();
        }
    }

    @Override
    public void OnPlayResume(long arg0) {
        Logger.info("ChannelVideoController", "on guest play resume", arg0);
        if (controller.listener != null) {
            controller.listener.onGuestVideoResume();
        }
    }

}
