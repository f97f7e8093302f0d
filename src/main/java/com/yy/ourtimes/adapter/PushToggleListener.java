/*
 * Handles push-switch clicks by asking the user model to set the opposite of the item's current ps
 * flag, tagged with "FOLLOW_LIST". It does not change info.ps itself.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.ourtimes.entity.FollowInfo;

class PushToggleListener implements View.OnClickListener {
    final FollowListAdapter.FollowHolder holder;
    final FollowInfo info;

    PushToggleListener(FollowListAdapter.FollowHolder holder, FollowInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.userModel.updateIdolPushStatus(holder.adapter.activity.hashCode(), info.getUid(), !info.ps, "FOLLOW_LIST");
    }
}
