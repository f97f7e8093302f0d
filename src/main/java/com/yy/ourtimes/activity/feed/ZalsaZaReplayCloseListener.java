/*
 * Finishes the ZalsaZa replay screen on click; the activity's finish override also releases the
 * player.
 */
package com.yy.ourtimes.activity.feed;

import android.view.View;

class ZalsaZaReplayCloseListener implements View.OnClickListener {
    final ZalsaZaReplayActivity activity;

    ZalsaZaReplayCloseListener(ZalsaZaReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
