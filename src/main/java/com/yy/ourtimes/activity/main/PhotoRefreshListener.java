/*
 * Pull-to-refresh callback for the native discovery list: a pull reloads all sections and reports
 * the refresh, while load-more is ignored.
 */
package com.yy.ourtimes.activity.main;

import com.yy.ourtimes.statistics.DiscoverStatHelper;
import com.yy.ourtimes.widget.refreshlayout.RefreshView;

class PhotoRefreshListener implements RefreshView.LoadCallback {
    final DiscoveryFragment fragment;

    PhotoRefreshListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshData();
        DiscoverStatHelper.reportRefresh();
    }

    @Override
    public void onLoadMore() {

    }
}
