/*
 * Scroll listener for FansIntimacyActivity. When the activity's scrollHideEnabled flag is set, it
 * hides the activity's floating view while the list scrolls down and shows it again otherwise.
 */
package com.yy.ourtimes.activity.rank;

import android.support.v7.widget.RecyclerView;

/*
 * 粉丝页面滚动监听
 */
class FansIntimacyScrollListener extends RecyclerView.OnScrollListener {
    final FansIntimacyActivity activity;

    FansIntimacyScrollListener(FansIntimacyActivity paramFansIntimacyActivity) {
        activity = paramFansIntimacyActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt) {
        super.onScrollStateChanged(paramRecyclerView, paramInt);
    }

    @Override
    public void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
        super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
        // A dy above 0 (the list moving toward later items) gives 8, View.GONE. Zero or a negative
        // dy gives 0, View.VISIBLE.
        if (activity.scrollHideEnabled)
            activity.floatingView.setVisibility(paramInt2 > 0 ? 8 : 0);

    }
}
