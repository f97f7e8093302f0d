/*
 * Keeps the hands-up popup's page indicator in step with its ViewPager. Each selected page becomes
 * the indicator's highlighted position, and scroll events are ignored.
 */
package com.yy.ourtimes.widget.join_live;

import android.support.v4.view.ViewPager;

class HandsUpPageListener implements ViewPager.OnPageChangeListener {
    final HandsUpPopupWindow window;
    HandsUpPageListener( HandsUpPopupWindow window){
        this.window = window;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        window.mIndicator.setSelectedPos( position );
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
