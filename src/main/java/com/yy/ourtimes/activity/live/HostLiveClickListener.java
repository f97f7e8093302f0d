/*
 * On click, hides the end-link confirmation and shows the end-link button again. The linked user's
 * name layout is shown only when isLinkUserVisible returns false.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveClickListener implements View.OnClickListener {
    final HostLiveActivity activity;

    HostLiveClickListener(HostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmEndLinkLayout.setVisibility(View.GONE);
        activity.endLinkButton.setVisibility(View.VISIBLE);
        if (!activity.isLinkUserVisible()) {
            activity.linkUserNameLayout.setVisibility(View.VISIBLE);
        }
    }
}
