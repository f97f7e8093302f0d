/*
 * Delivers a play end callback to the layout's play listener, but only if videoState is still 0
 * when run executes.
 */
package com.yy.ourtimes.activity.live;

class PlayEndRunnable implements Runnable {

    final VideoViewLayout layout;

    PlayEndRunnable(VideoViewLayout me) {
        layout = me;
    }

    @Override
    public void run() {
        //只有在停止状态下才回调
        if (layout.videoState == 0) {
            if (layout.playListener != null) {
                layout.playListener.OnPlayEnd();
            }
        }
    }
}
