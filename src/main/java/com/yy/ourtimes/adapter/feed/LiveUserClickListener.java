/*
 * Opens the user info card for a live item's shareUser when the card is tapped.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.feed.LiveItem;

class LiveUserClickListener implements View.OnClickListener {
    final LiveItem item;
    final FeedMainRecycAdapter.LiveViewHolder owner;

    LiveUserClickListener(FeedMainRecycAdapter.LiveViewHolder owner, LiveItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // context2 must be a BaseActivity, or this cast throws ClassCastException.
        UserInfoCardDialog.openCard((BaseActivity)owner.adapter.context2, item.shareUser,false);
    }
}
