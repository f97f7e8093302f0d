/*
 * Pull-to-refresh callback for FeedMainFragment. A refresh reloads the fragment's data, then
 * reports the refresh through FeedStatHelper. Load-more is left empty.
 */
package com.yy.ourtimes.activity.feed;

import com.yy.ourtimes.statistics.FeedStatHelper;
import com.yy.ourtimes.widget.refreshlayout.RefreshView;

class FeedMainPullListener implements RefreshView.LoadCallback {

    final FeedMainFragment fragment;

    FeedMainPullListener(FeedMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshData();
        FeedStatHelper.reportRefresh();
    }

    @Override
    public void onLoadMore() {
    }
}
