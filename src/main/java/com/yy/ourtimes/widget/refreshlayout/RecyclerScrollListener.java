/*
 * Triggers load-more for a RecyclerView inside SwipeRefreshLayoutEx. It records the direction of
 * the last scroll step on the layout. When scrolling goes idle, it fires onLoadMore only if the
 * list cannot scroll further down, that last step moved toward the end, a callback is set,
 * load-more is allowed, and no refresh or load is running.
 */
package com.yy.ourtimes.widget.refreshlayout;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    final SwipeRefreshLayoutEx refreshLayout;
    final RecyclerView recyclerView;

    RecyclerScrollListener(SwipeRefreshLayoutEx refreshLayout, RecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        if (refreshLayout.mCallBack != null) {
            // The extra mIsRvScrollUp check means only a swipe that moved toward the end can start
            // a load.
            if (state == RecyclerView.SCROLL_STATE_IDLE
                    && !refreshLayout.mIsRefreshing
                    && !refreshLayout.mIsLoadingMore
                    && refreshLayout.mCanLoadMore
                    && !ViewCompat.canScrollVertically(this.recyclerView, 1)
                    && refreshLayout.mIsRvScrollUp) {
                refreshLayout.mIsLoadingMore = true;
                refreshLayout.mCallBack.onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy means the content moved toward its end. Each scroll step overwrites the
        // flag, so it reflects the most recent step.
        refreshLayout.mIsRvScrollUp = dy > 0;
    }
}
