/*
 * Click handler that swaps two views fixed when it was built, setting one to GONE and the other to
 * VISIBLE; the swap goes one way only, so a second click leaves the state unchanged.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class ViewSwapClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;
    final View hiddenView;
    final View shownView;

    ViewSwapClickListener(WatchLiveActivity activity, View hiddenView, View shownView) {
        this.activity = activity;
        this.hiddenView = hiddenView;
        this.shownView = shownView;
    }

    @Override
    public void onClick(View v) {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
    }
}
