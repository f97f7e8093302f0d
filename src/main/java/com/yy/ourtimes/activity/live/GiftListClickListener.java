/*
 * Click listener that asks its WatchLiveActivity to show the gift popup; it holds nothing but that
 * activity.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

/**
 * Opens the gift list of the room.
 */
class GiftListClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    GiftListClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showGiftPopup();
    }
}
