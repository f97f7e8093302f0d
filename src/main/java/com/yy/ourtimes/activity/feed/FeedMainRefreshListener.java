/*
 * Swipe-refresh handler. It asks the fragment's webFragment to post an update, then re-arms
 * pendingFlushTask on the fragment's handler to run 30 seconds later. Removing it first leaves
 * only one run pending.
 */
package com.yy.ourtimes.activity.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedMainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeedMainFragment fragment;

    FeedMainRefreshListener(FeedMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.webFragment != null) {
            fragment.webFragment.postUpdate();

            fragment.handler.removeCallbacks(fragment.pendingFlushTask);
            fragment.handler.postDelayed(fragment.pendingFlushTask, 30000L);
        }
    }
}
