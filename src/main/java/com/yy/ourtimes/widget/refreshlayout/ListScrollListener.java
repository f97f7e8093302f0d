/*
 * Triggers load-more for a ListView inside SwipeRefreshLayoutEx. When scrolling goes idle at the
 * bottom of the list, it calls onLoadMore, provided a callback exists, load-more is allowed, and
 * no refresh or load is in progress.
 */
package com.yy.ourtimes.widget.refreshlayout;

import android.support.v4.view.ViewCompat;
import android.widget.AbsListView;
import android.widget.ListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final SwipeRefreshLayoutEx refreshLayout;
    final ListView listView;

    ListScrollListener(SwipeRefreshLayoutEx refreshLayout, ListView listView) {
        this.refreshLayout = refreshLayout;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int container) {
        if (refreshLayout.mCallBack != null) {
            // container carries the scroll state. Direction 1 asks whether the list can still
            // scroll down.
            if (container == SCROLL_STATE_IDLE
                    && !refreshLayout.mIsRefreshing
                    && !refreshLayout.mIsLoadingMore
                    && refreshLayout.mCanLoadMore
                    && !ViewCompat.canScrollVertically(listView, 1)) {
                // The flag is raised first so that repeated idle events do not fire overlapping
                // loads.
                refreshLayout.mIsLoadingMore = true;
                refreshLayout.mCallBack.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


}
