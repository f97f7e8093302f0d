/*
 * Opens the user info card for the host's current link user when clicked, passing true as the
 * third argument.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;

class HostLiveUserCardClickListener implements View.OnClickListener {
    final HostLiveActivity hostLiveActivity;

    HostLiveUserCardClickListener(HostLiveActivity hostLiveActivity) {
        this.hostLiveActivity = hostLiveActivity;
    }

    @Override
    public void onClick(View view) {
        UserInfoCardDialog.openCard(hostLiveActivity, hostLiveActivity.linkUser, true);
    }
}
