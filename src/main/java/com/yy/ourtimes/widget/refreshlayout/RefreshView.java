/*
 * Contract for a list container with pull-to-refresh, load-more, and empty and error placeholders.
 * LoadCallback receives refresh and load-more requests. completeRefresh and completeLoadMore are
 * the calls for reporting that each has finished.
 */
package com.yy.ourtimes.widget.refreshlayout;

import android.view.View;

public interface RefreshView {

    void completeLoadMore();

    void completeRefresh();

    /**
     * 手动触发下拉刷新
     */
    void manualRefresh();

    /**
     * 该列表是否可以上拉加载
     */
    void setCanLoadMore(boolean canLoadMore);

    void setEmptyView(View view);

    void showEmptyView();

    void setErrorView(View view);

    void showErrorView();

    void setEmptyText(String text);

    void setErrorText(String text);

    void setEmptyViewListener(View.OnClickListener listener);

    void setErrorViewListener(View.OnClickListener listener);

    void setCallBack(LoadCallback callBack);

    interface LoadCallback {
        void onRefresh();

        void onLoadMore();
    }
}
