/*
 * Feeds a ViewPager from the host console window's prebuilt page views. Pages are never created
 * here; they are only attached to and detached from the container by index in that shared list.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class HostConsolePagerAdapter extends PagerAdapter{

    private final HostConsolePopupWindow window;

    HostConsolePagerAdapter(HostConsolePopupWindow window) {
        this.window = window;
    }

    @Override
    public int getCount() {
        return window.mPageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the view itself, matching what instantiateItem returns.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position, so the list order must match the pages the pager has
        // attached.
        container.removeView(window.mPageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(window.mPageViews.get(position));
        return window.mPageViews.get(position);
    }
}
