/*
 * Delivers a resume callback with its position to the layout's play listener, if one is set.
 */
package com.yy.ourtimes.activity.live;

class PlayResumeRunnable implements Runnable {

    final VideoViewLayout layout;
    final long position;

    PlayResumeRunnable(VideoViewLayout me, long position) {
        layout = me;
        this.position = position;
    }

    @Override
    public void run() {
        //只有开始状态下才回调
        if (layout.videoState == 1) {
            if (layout.playListener != null) {
                layout.playListener.OnPlayResume(position);
            }
        }

    }
}
