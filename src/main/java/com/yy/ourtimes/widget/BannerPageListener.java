package com.yy.ourtimes.widget;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner's indicator dot to the page shown.
 */
class BannerPageListener extends ViewPager.SimpleOnPageChangeListener {
    final BannerCarouselView view;

    BannerPageListener(BannerCarouselView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.flowIndicator.setSelectedPos(view.toPageIndex(position));
    }
}
