/*
 * Lets the vertical swipe layout ask the web page whether it can scroll up, so pull-to-refresh
 * begins only when the page is at its top.
 */
package com.yy.ourtimes.activity.main;

import com.yy.ourtimes.widget.refreshlayout.VerticalSwipeRefreshLayout;

class WebChildScrollCallback implements VerticalSwipeRefreshLayout.CanChildScrollUpCallback {
    final DiscoveryFragment fragment;

    WebChildScrollCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        return fragment.webFragment.canScrollUp();
    }
}
