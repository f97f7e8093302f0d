/*
 * Handles clicks on the follow row in follow-list mode, reaching the adapter's activity, userModel
 * and followFrom through the holder's adapter field. A followed user gets a confirmation dialog
 * with an unfollow option that carries the uid. Anyone else is followed at once.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.entity.FollowInfo;

import java.util.ArrayList;
import java.util.List;

class FollowToggleListener implements View.OnClickListener {

    final FollowListAdapter.FollowHolder holder;
    final FollowInfo info;

    FollowToggleListener(FollowListAdapter.FollowHolder holder, FollowInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The follow state is read from info at click time, so it reflects any change made to the
        // item after the row was bound.
        if (info.isHasFollowed()) {
            OptionDialog.Option option = new OptionDialog.Option(10006, holder.adapter.activity.getResources().getString(R.string.btn_cancel_follow));
            List<OptionDialog.Option> options = new ArrayList<OptionDialog.Option>();
            option.extraId = info.getUid();
            options.add(option);
            OptionDialog.Builder builder = new OptionDialog.Builder();
            builder.setOptions(options);
            builder.setMessage(holder.adapter.activity.getResources().getString(R.string.cancel_follow_confirm));
            OptionDialog dialog = builder.build();
            dialog.showInActivity((BaseActivity) holder.adapter.activity);
        } else {
            holder.adapter.userModel.followUser(info.getUid(), holder.adapter.activity.hashCode(), holder.adapter.followFrom, 0);
        }
    }
}
