/*
 * Click handler that opens the end-link confirmation layout and hides the link user name and the
 * end-link button while it is open; TogglePanelClickListener reverses this.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    ShowPanelClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmEndLinkLayout.setVisibility(View.VISIBLE);
        activity.linkUserNameLayout.setVisibility(View.GONE);
        activity.endLinkButton.setVisibility(View.GONE);
    }
}
