/*
 * When the video is prepared, seeks to the position saved by ReplayActivity.onPause (0 on first
 * start), starts playback and hides the progress bar.
 */
package com.yy.ourtimes.activity.feed;

import android.media.MediaPlayer;
import android.view.View;

class ReplayPreparedListener implements MediaPlayer.OnPreparedListener {
    final ReplayActivity activity;

    ReplayPreparedListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.seekTo(activity.savedPosition);
        activity.videoView.start();
        activity.progressBar.setVisibility(View.GONE);
    }
}
