/*
 * Handles a tap on a replay cell's cover. The click is always reported with the replay URL first.
 * Without a network only a reusable toast shows; with one, the replay activity opens with the
 * replay URL and the cover image URL.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.feed.ZalsaZaReplayActivity;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.statistics.DiscoverStatHelper;
import com.yy.ourtimes.util.ToastUtil;

class ReplayClickListener implements View.OnClickListener {

    final FeedGridAdapter.ReplayHolder holder;
    final LiveItem item;

    ReplayClickListener(FeedGridAdapter.ReplayHolder holder, LiveItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DiscoverStatHelper.reportReplayClick(item.gdsReplayUrl);

        if(!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showReusableToast(v.getContext(), R.string.live_no_network_tips);
        } else {
            ZalsaZaReplayActivity.start(holder.adapter.context, item.gdsReplayUrl, item.headerUrl);
        }
    }
}
