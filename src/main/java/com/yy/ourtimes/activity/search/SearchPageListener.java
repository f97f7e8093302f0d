/*
 * Reacts to tab switches in the search pager. When the newly selected page is a search fragment,
 * it gets the current input text with spaces removed as its keyword. The input then shows that
 * fragment's own hint, and the keyboard is hidden.
 */
package com.yy.ourtimes.activity.search;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.yy.ourtimes.adapter.TitleFragmentPagerAdapter;
import com.yy.ourtimes.util.KeyboardUtils;

class SearchPageListener implements ViewPager.OnPageChangeListener {
    final SearchActivity activity;
    final TitleFragmentPagerAdapter adapter;

    SearchPageListener(SearchActivity activity, TitleFragmentPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        Fragment fragment = adapter.getItem(position);
        // Pages that are not search fragments are ignored, which leaves the input hint and the
        // keyboard as they were.
        if (fragment instanceof SearchFragment) {
            SearchFragment f = (SearchFragment) fragment;
            f.setKeyword(activity.searchInput.getText().toString().replaceAll(" ", ""));
            activity.searchInput.setHint(f.getHint());
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
