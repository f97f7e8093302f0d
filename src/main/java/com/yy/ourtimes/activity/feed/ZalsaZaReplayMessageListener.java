/*
 * Maps YYPlayer messages to the replay screen's state and views. playerState is written as the
 * literals 1, 2 and 3, which must stay equal to the activity's STATE_PLAYING, STATE_PAUSED and
 * STATE_STOPPED. Type 1 marks playing and hides the cover and play button; 4 marks paused; 2 and 6
 * mark stopped and show the button. Type 7 logs the URL and hides the button, and 11 resizes
 * playerContainer to param1 by param2 cast to int. Types 3 and 9, and any type not listed, change
 * nothing.
 */
package com.yy.ourtimes.activity.feed;

import android.view.View;
import android.widget.FrameLayout;

import com.zalsaza.playersdk.BasePlayer;
import com.yy.androidlib.util.logging.Logger;

class ZalsaZaReplayMessageListener implements BasePlayer.OnMessageListener {
    final ZalsaZaReplayActivity activity;

    ZalsaZaReplayMessageListener(ZalsaZaReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMsg(BasePlayer.MsgParams msg) {
        if (msg.type == 1) {
            activity.coverView.setVisibility(View.GONE);
            activity.playButton.setVisibility(View.GONE);
            activity.playerState = 1; // playing
        } else if (msg.type == 3) {
            // no action
        } else if (msg.type == 4) {
            activity.playerState = 2; // paused
            // Not during the brief pause made by onResume, which is resumed by
            // ZalsaZaReplayResumeTask.
            if (!activity.pendingResume) {
                activity.playButton.setVisibility(View.VISIBLE);
            }
        } else if (msg.type == 6) {
            activity.playerState = 3; // stopped
            activity.playButton.setVisibility(View.VISIBLE);
        } else if (msg.type == 2) {
            activity.playerState = 3; // stopped
            activity.playButton.setVisibility(View.VISIBLE);
        } else if (msg.type == 7) {
            Logger.warn("ReplayActivity", "play error:" + activity.replayUrl);
            activity.playButton.setVisibility(View.GONE);
        } else if (msg.type == 9) {
            // no action
        } else if (msg.type == 11) {
            FrameLayout.LayoutParams params
                = (FrameLayout.LayoutParams) activity.playerContainer.getLayoutParams();
            params.width = (int) msg.param1;
            params.height = (int) msg.param2;
            Logger.info("ReplayActivity", "MSG_PLAY_VIDEO_REAL_SIZE----->"
                + params.width + "," + params.height);
            activity.playerContainer.setLayoutParams(params);
        }
    }
}
