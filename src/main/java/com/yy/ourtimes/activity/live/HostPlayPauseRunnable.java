/*
 * Delivers a pause callback with its position to the layout's play listener, if one is set.
 */
package com.yy.ourtimes.activity.live;

class HostPlayPauseRunnable implements Runnable {

    final VideoViewLayout layout;
    final long position;

    HostPlayPauseRunnable(VideoViewLayout me, long position) {
        layout = me;
        this.position = position;
    }

    @Override
    public void run() {
        //只有暂停状态下才回调
        if (layout.videoState == 2) {
            if (layout.playListener != null) {
                layout.playListener.OnPlayPause(position);
            }
        }

    }
}
