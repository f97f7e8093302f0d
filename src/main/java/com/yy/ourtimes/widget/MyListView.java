/*
 * MyListView is only a holder. Its nested MyListView2 registers itself as its own scroll listener
 * and asks for the next page when scrolling stops with the last row visible. A scroll listener set
 * by other code is stored and called as well, instead of replacing the load-more check.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Holder of the paging list views.
 */
public class MyListView {

    /**
     * ListView that asks its OnLoadMoreListener for the next page when scrolled to the last row.
     */
    public static class MyListView2 extends ListView implements AbsListView.OnScrollListener {

        public interface OnLoadMoreListener {
            void onLoadMore();
        }

        private OnLoadMoreListener onLoadMoreListener;
        private AbsListView.OnScrollListener outerScrollListener;

        public MyListView2(Context context) {
            super(context);
            // Calls super directly because the override below would only store this as the outer
            // listener, and the load-more check would never run.
            super.setOnScrollListener(this);
        }

        public MyListView2(Context context, AttributeSet attrs) {
            super(context, attrs);
            super.setOnScrollListener(this);
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /** Another scroll listener (e.g. a refresh layout's) is called besides the load-more check. */
        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            outerScrollListener = listener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (outerScrollListener != null) {
                outerScrollListener.onScrollStateChanged(view, scrollState);
            }
            // Checked only when scrolling goes idle, and never for an empty list. Example: 20 rows
            // with last visible position 19 gives 19 >= 19, so it fires. Every idle stop at the
            // end fires again, so onLoadMore can be called repeatedly.
            if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null
                    && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
                onLoadMoreListener.onLoadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (outerScrollListener != null) {
                outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
