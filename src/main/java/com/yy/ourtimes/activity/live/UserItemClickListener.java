/*
 * Click handler bound to one activity-info item; a click passes it to applyActivityInfo, as
 * ItemClickListener does.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.entity.ActivityInfo2;

class UserItemClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;
    final ActivityInfo2 item;

    UserItemClickListener(WatchLiveActivity activity, ActivityInfo2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.applyActivityInfo(item);
    }
}
