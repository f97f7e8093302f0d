/*
 * Click handler that hides an overlay view and its stub, marks the rookie gift as ready, and may
 * show a rookie gift that was put off earlier.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;
import android.view.ViewStub;

class HideOverlayClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;
    final View overlayView;
    final ViewStub overlayStub;

    HideOverlayClickListener(WatchLiveActivity activity, View overlayView, ViewStub overlayStub) {
        this.activity = activity;
        this.overlayView = overlayView;
        this.overlayStub = overlayStub;
    }

    @Override
    public void onClick(View view) {
        overlayView.setVisibility(View.GONE);
        overlayStub.setVisibility(View.GONE);

        activity.rookieGiftReady = true;

        // RookieGiftAction sets rookieGiftPending when a gift arrives while the overlay is hidden
        // or the activity is paused. Here the gift is shown only if the overlay is not hidden;
        // otherwise the pending flag stays set.
        if (activity.rookieGiftPending) {
            if (!activity.isOverlayHidden) {
                activity.showRookieGift();
            } else {
                activity.rookieGiftPending = true;
            }
        }
    }
}
