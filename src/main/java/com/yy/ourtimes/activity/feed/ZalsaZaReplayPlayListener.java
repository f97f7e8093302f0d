/*
 * Forwards taps on the player container to togglePlay, which plays, pauses or resumes according to
 * the current player state.
 */
package com.yy.ourtimes.activity.feed;

import android.view.View;

class ZalsaZaReplayPlayListener implements View.OnClickListener {
    final ZalsaZaReplayActivity activity;

    ZalsaZaReplayPlayListener(ZalsaZaReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePlay();
    }
}
