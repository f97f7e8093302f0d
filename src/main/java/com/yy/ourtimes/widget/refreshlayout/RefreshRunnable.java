/*
 * Runnable that calls the layout's performRefresh when run, so a refresh can be posted instead of
 * run inline.
 */
package com.yy.ourtimes.widget.refreshlayout;

class RefreshRunnable implements Runnable {

    final SwipeRefreshLayoutEx refreshLayout;

    RefreshRunnable(SwipeRefreshLayoutEx refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        refreshLayout.performRefresh();
    }
}
