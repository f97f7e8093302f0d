/*
 * Delivers a play start callback to the layout's play listener, only while videoState is still 1
 * when run executes.
 */
package com.yy.ourtimes.activity.live;

class HostPlayStartRunnable implements Runnable {
    final VideoViewLayout layout;

    HostPlayStartRunnable(VideoViewLayout m) {
        layout = m;
    }

    @Override
    public void run() {
        //只有在开始状态下才回调
        if (layout.videoState == 1) {
            if (layout.playListener != null) {
                layout.playListener.OnPlayStart();
            }
        }
    }
}
