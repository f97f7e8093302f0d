/*
 * Builds the search screen: a pager with a users tab and a topics tab, a tab strip over it, and
 * one search box above both. Text typed in the box goes to SearchTextWatcher, which is given the
 * adapter and pager. Page changes go to SearchPageListener, which is given the adapter. The
 * adapter is filled before the pager, the tab strip and the watcher are attached to it.
 */
package com.yy.ourtimes.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.astuetz.PagerSlidingTabStrip;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.adapter.TitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen: one search box shared by a user tab and a topic tab.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Read by SearchPageListener, which pushes its text to the tab that is shown.
     */
    EditText searchInput;

    /**
     * Opens the screen from the given activity with an intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchInput = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.iv_search_back).setOnClickListener(new SearchBackClickListener(this));

        ViewPager pager = (ViewPager) findViewById(R.id.vp_search);
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        List<TitleFragmentPagerAdapter.TabItem> tabItems = new ArrayList<>();
        // The order of adding sets the tab positions: users at 0, topics at 1.
        tabItems.add(new TitleFragmentPagerAdapter.TabItem(UserFragment.newInstance(), getString(R.string.search_tab_users)));
        tabItems.add(new TitleFragmentPagerAdapter.TabItem(TopicFragment.newInstance(), getString(R.string.search_tab_topics)));
        adapter.setTabItems(tabItems);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new SearchPageListener(this, adapter));

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_search_tabs);
        // The strip builds its tabs from the adapter's page titles, so it is attached only after
        // the pager has its adapter.
        tabStrip.setViewPager(pager);

        searchInput.addTextChangedListener(new SearchTextWatcher(this, adapter, pager));
        // The starting hint matches the users tab, which the pager shows first at position 0.
        searchInput.setHint(R.string.hint_search_user);
    }
}
