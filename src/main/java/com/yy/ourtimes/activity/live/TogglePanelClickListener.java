/*
 * Click handler that closes the end-link confirmation and shows the end-link button again.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class TogglePanelClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    TogglePanelClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmEndLinkLayout.setVisibility(View.GONE);
        activity.endLinkButton.setVisibility(View.VISIBLE);

        // The name layout is shown again only when no link animation is running, so it does not
        // reappear in the middle of an animation.
        if (!activity.isLinkAnimating()) {
            activity.linkUserNameLayout.setVisibility(View.VISIBLE);
        }
    }
}
