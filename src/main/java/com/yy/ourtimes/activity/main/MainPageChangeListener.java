/*
 * Keeps MainActivity in step with the pager: selecting a page sets the current tab, refreshes the
 * title, restores that tab's saved app bar offset and updates the tab icons.
 */
package com.yy.ourtimes.activity.main;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is tab 0 with homeScrollOffset; every other position maps to tab 1 and its
        // discoverScrollOffset.
        if (position == 0) {
            activity.currentTab = 0;
            activity.refreshTitle();
            activity.setAppBarOffset(activity.homeScrollOffset);
        } else {
            activity.currentTab = 1;
            activity.refreshTitle();
            activity.setAppBarOffset(activity.discoverScrollOffset);
        }
        activity.refreshTabIcons();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
