/*
 * Sends each edit of the search input as a keyword to the search fragment on the pager's current
 * page, so only the visible tab searches as the user types. The other tabs pick the text up when
 * they are selected.
 */
package com.yy.ourtimes.activity.search;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.ourtimes.adapter.TitleFragmentPagerAdapter;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    final TitleFragmentPagerAdapter adapter;
    final ViewPager pager;

    SearchTextWatcher(SearchActivity activity, TitleFragmentPagerAdapter adapter, ViewPager pager) {
        this.activity = activity;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof SearchFragment) {
            String str = charSequence.toString();
            // Strips every space, so "a b" becomes "ab". An empty string passes through unchanged
            // and still reaches setKeyword, which in both search fragments clears the list.
            if(!TextUtils.isEmpty(str) && str.contains(" ")) {
                str = str.replaceAll(" ", "");
            }
            ((SearchFragment) fragment).setKeyword(str);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
