/*
 * Runnable that copies a bulletin's content into the activity's bulletin board text view, then
 * logs the text the view now shows.
 */
package com.yy.ourtimes.activity.live;

import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.MessageSource;

class BulletinTextRunnable implements Runnable {
    final WatchLiveActivity activity;
    final MessageSource bulletin;

    BulletinTextRunnable(WatchLiveActivity activity, MessageSource bulletin) {
        this.activity = activity;
        this.bulletin = bulletin;
    }

    @Override
    public void run() {
        // Null or empty content sets the board to an empty string, so the previous bulletin does
        // not stay on screen.
        if (TextUtils.isEmpty(bulletin.content)) {
            activity.bulletinBoardText.setText("");
        } else {
            activity.bulletinBoardText.setText(bulletin.content);
        }
        Logger.info("WatchLive", " push Bulletin info :" + activity.bulletinBoardText.getText());
    }
}
