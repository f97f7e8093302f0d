/*
 * Serves a fixed list of fragment instances and their titles to a ViewPager. The caller fills the
 * list once through setTabItems. Each position returns the fragment and title stored at that
 * index.
 */
package com.yy.ourtimes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over fixed fragment instances, each with a tab title.
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount is 0 until setTabItems is called.
     */
    private List<TabItem> tabItems = new ArrayList<TabItem>();

    public TitleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabItems(List<TabItem> tabItems) {
        // The caller's list is kept, not copied; notifyDataSetChanged makes the pager read the new
        // count and titles.
        this.tabItems = tabItems;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, so each position always maps to the same fragment
        // object.
        return tabItems.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).title;
    }

    public static class TabItem {
        final Fragment fragment;
        final String title;

        public TabItem(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
