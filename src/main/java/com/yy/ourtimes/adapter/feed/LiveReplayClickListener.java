/*
 * Opens a live item's replay from its gdsReplayUrl and header image when the network is available.
 * Without a network it shows a reusable no-network toast instead.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.feed.ZalsaZaReplayActivity;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.FeedStatHelper;
import com.yy.ourtimes.util.ToastUtil;

class LiveReplayClickListener implements View.OnClickListener {
    final LiveItem item;
    final FeedMainRecycAdapter.ReplayViewHolder owner;

    LiveReplayClickListener(FeedMainRecycAdapter.ReplayViewHolder owner, LiveItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reported before the network check, so taps made offline are counted too.
        FeedStatHelper.reportReplayClick(item.gdsReplayUrl);
        if (!NetworkUtils.isNetworkAvailable()) {
            // The toast uses the tapped view's context, while the replay launch uses the adapter's
            // context2.
            ToastUtil.showReusableToast(v.getContext(), R.string.live_no_network_tips);
        } else {
            ZalsaZaReplayActivity.start(owner.adapter.context2, item.gdsReplayUrl,
                    item.headerUrl);
        }
    }
}
