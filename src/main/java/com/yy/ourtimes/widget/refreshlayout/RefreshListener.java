/*
 * Forwards the swipe gesture's refresh event to performRefresh on the layout, the same entry point
 * RefreshRunnable uses.
 */
package com.yy.ourtimes.widget.refreshlayout;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SwipeRefreshLayoutEx refreshLayout;

    RefreshListener(SwipeRefreshLayoutEx refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        refreshLayout.performRefresh();
    }
}
