/*
 * Pull-to-refresh handler for web mode: asks the page to update and arms a 30-second delayed task,
 * which onRefreshEnd cancels when the page reports completion first.
 */
package com.yy.ourtimes.activity.main;

import android.support.v4.widget.SwipeRefreshLayout;

class WebRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DiscoveryFragment fragment;

    WebRefreshListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.webFragment != null) {
            fragment.webFragment.postUpdate();
            // Removing first keeps a single pending task when pulls repeat.
            fragment.mainHandler.removeCallbacks(fragment.pendingFlushTask);
            fragment.mainHandler.postDelayed(fragment.pendingFlushTask, 30000);
        }
    }
}
