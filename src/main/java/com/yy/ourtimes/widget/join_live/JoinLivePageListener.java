/*
 * Keeps the waiting popup's flow indicator in step with its ViewPager. Each selected page becomes
 * the indicator's highlighted position, and scroll events are ignored.
 */
package com.yy.ourtimes.widget.join_live;

import android.support.v4.view.ViewPager;

class JoinLivePageListener  implements ViewPager.OnPageChangeListener {
    final JoinLiveWaitingView view;
    JoinLivePageListener(JoinLiveWaitingView view){
        this.view = view;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        view.mFlowIndicator.setSelectedPos( position );
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
