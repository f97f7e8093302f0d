/*
 * Answers the swipe-refresh layout's can-child-scroll-up query with the result of the fragment's
 * webFragment.canScrollUp().
 */
package com.yy.ourtimes.activity.feed;

import com.yy.ourtimes.widget.refreshlayout.VerticalSwipeRefreshLayout;

class FeedMainSwipeChildListener implements VerticalSwipeRefreshLayout.CanChildScrollUpCallback {

    final FeedMainFragment fragment;

    FeedMainSwipeChildListener(FeedMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        return fragment.webFragment.canScrollUp();
    }
}
