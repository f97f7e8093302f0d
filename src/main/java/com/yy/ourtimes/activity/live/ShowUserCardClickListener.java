/*
 * Click handler that opens the user info card for the activity's link user, read at the time of
 * the click rather than when the handler was built.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;

class ShowUserCardClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    ShowUserCardClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfoCardDialog.openCard(activity, activity.linkUser, true);
    }
}
