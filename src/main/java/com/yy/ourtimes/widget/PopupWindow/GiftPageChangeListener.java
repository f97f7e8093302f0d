/*
 * Keeps the gift panel's page indicator in step with the pager by selecting the indicator position
 * that matches each newly selected page; scroll callbacks do nothing.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.support.v4.view.ViewPager;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final GiftPopupWindow popup;

    GiftPageChangeListener(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        popup.mIndicator.setSelectedPos(i);
    }
}
