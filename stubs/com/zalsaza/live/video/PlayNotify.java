/*
 * Stand-in for the media SDK's play notifications (com.zalsaza.live.video).
 */
package com.zalsaza.live.video;

public class PlayNotify {

    public interface PlayListner {
        void OnPlayStart();

        void OnPlayEnd();

        void OnPlayPause(long position);

        void OnPlayResume(long position);
    }
}
