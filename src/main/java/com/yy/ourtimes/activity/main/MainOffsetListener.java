/*
 * Records the app bar's vertical offset for whichever tab is current, so MainPageChangeListener
 * can restore that tab's offset when the user switches back.
 */
package com.yy.ourtimes.activity.main;

import android.support.design.widget.AppBarLayout;

class MainOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final MainActivity activity;

    MainOffsetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (activity.currentTab == 0) {
            activity.homeScrollOffset = offset;
        } else {
            activity.discoverScrollOffset = offset;
        }
    }
}
