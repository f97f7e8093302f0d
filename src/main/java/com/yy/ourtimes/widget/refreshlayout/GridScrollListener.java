/*
 * Triggers load-more for a GridView inside SwipeRefreshLayoutEx. When scrolling stops at the
 * bottom, it calls onLoadMore, provided a callback is set, load-more is allowed, and neither a
 * refresh nor a load is running.
 */
package com.yy.ourtimes.widget.refreshlayout;

import android.support.v4.view.ViewCompat;
import android.widget.AbsListView;
import android.widget.GridView;

class GridScrollListener implements AbsListView.OnScrollListener {

    final SwipeRefreshLayoutEx refreshLayout;
    final GridView gridView;

    GridScrollListener(SwipeRefreshLayoutEx refreshLayout, GridView gridView) {
        this.refreshLayout = refreshLayout;
        this.gridView = gridView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (refreshLayout.mCallBack != null) {
            // canScrollVertically with direction 1 is false once the grid cannot move further
            // down, meaning the end is reached.
            if (state == SCROLL_STATE_IDLE
                    && !refreshLayout.mIsRefreshing
                    && !refreshLayout.mIsLoadingMore
                    && refreshLayout.mCanLoadMore
                    && !ViewCompat.canScrollVertically(gridView, 1)) {
                // Set before the callback so that later idle events cannot start a second load.
                // Nothing in this class clears it.
                refreshLayout.mIsLoadingMore = true;
                refreshLayout.mCallBack.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


}
