/*
 * Forwards host play events to the controller's VideoStateListener, logging each, and on play
 * start also records a timing point in LiveDurationStatistics.
 */
package com.yy.ourtimes.activity.live;

import com.zalsaza.live.video.PlayNotify;
import com.yy.androidlib.util.logging.Logger;

class HostPlayListener implements PlayNotify.PlayListner {

    final ChannelVideoController2 controller;

    HostPlayListener(ChannelVideoController2 me) {
        controller = me;
    }

    @Override
    public void OnPlayStart() {
        // The time point is recorded before the null check, so it is stored even when no
        // VideoStateListener is set.
        LiveDurationStatistics.INSTANCE.recordTimePoint(LiveDurationStatistics.GuestEnterTimePoint.ON_PLAY_START);
        Logger.info("ChannelVideoController", "on host play start");
        if (controller.listener != null) {
            controller.listener.onHostVideoStart();
        }
    }

    @Override
    public void OnPlayEnd() {
        // Play end is only logged; the host stop callback comes from the controller's stream stop
        // handling instead.
        Logger.info("ChannelVideoController", "on host play end");
    }

    @Override
    public void OnPlayPause(long arg0) {
        Logger.info("ChannelVideoController", "on host play pause", arg0);
        if (controller.listener != null) {
            controller.listener.onHostVideoPause();
        }
    }

    @Override
    public void OnPlayResume(long arg0) {
        Logger.info("ChannelVideoController", "on host play resume", arg0);
        if (controller.listener != null) {
            controller.listener.onHostVideoResume();
        }
    }
}
