/*
 * Opens the confirm panel for ending a link by showing it and hiding the end-link button and the
 * linked user's name; HostLiveRetryClickListener reverses these three changes.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveShowPanelClickListener implements View.OnClickListener {
    final HostLiveActivity hostLiveActivity;

    HostLiveShowPanelClickListener(HostLiveActivity hostLiveActivity) {
        this.hostLiveActivity = hostLiveActivity;
    }

    @Override
    public void onClick(View view) {
        hostLiveActivity.confirmEndLinkLayout.setVisibility(View.VISIBLE);
        hostLiveActivity.endLinkButton.setVisibility(View.GONE);
        hostLiveActivity.linkUserNameLayout.setVisibility(View.GONE);
    }
}
