/*
 * Advances the pager one page and reposts itself five seconds later on the pager's handler, so the
 * loop keeps running until stopPlay removes it.
 */
package com.yy.ourtimes.widget.viewpager;

class AutoPlayTask implements Runnable {
    final AutoSwipeViewPager pager;

    AutoPlayTask(AutoSwipeViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        final int nextItem = pager.getCurrentItem() + 1;
        final int newPage;
        // Moving past the last page wraps to the first: with 3 pages, current 2 gives next 3, so
        // page 0.
        if (nextItem >= pager.getAdapter().getCount())
            newPage = 0;
        else
            newPage = nextItem;
        pager.setCurrentItem(newPage);
        pager.handler.postDelayed(pager.playTask, 5000L);
    }
}
