/*
 * Pager adapter that splits hand-up users into pages of four. setUsers builds every page eagerly,
 * each as a grid with clicks disabled. The page views live in pageViews, and instantiateItem and
 * destroyItem only attach and detach them, so views survive paging. getItemPosition reports views
 * no longer in the list as gone.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hjc.platform.FP;
import com.yy.ourtimes.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class HandUpUsersPagerAdapter extends PagerAdapter {

    public final static int PAGE_SIZE = 4;

    private List<UserInfo> users = new ArrayList<UserInfo>();
    private List<View> pageViews = new ArrayList<View>();

    private Context context;


    public HandUpUsersPagerAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<UserInfo> newUsers) {
        // Old pages are dropped before rebuilding, so getItemPosition returns POSITION_NONE for
        // them. Nothing is notified here; the caller must call notifyDataSetChanged for the pager
        // to see the new pages.
        pageViews.clear();
        users.clear();
        if (newUsers != null) users.addAll(newUsers);

        if (!FP.empty(users)) {
            // Ceiling division: 9 users give (9 - 1) / 4 + 1 = 3 pages, the last holding one user.
            int pageCnt = (users.size() - 1) / PAGE_SIZE + 1;

            for (int i = 0; i < pageCnt; i++) {
                RecyclerView pageGrid = new RecyclerView(context);
                WaitJoinAdapter adapter = new WaitJoinAdapter(context);
                adapter.setClickEnabled(false);
                pageGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
                pageGrid.setLayoutManager(new GridLayoutManager(context, PAGE_SIZE));
                pageGrid.setAdapter(adapter);
                adapter.setUsers(getPageUsers(i));
                adapter.refreshSelection();
                pageViews.add(pageGrid);
            }
        }

    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    public List<UserInfo> getPageUsers(int position) {
        List<UserInfo> result = new ArrayList<UserInfo>();
        int start = position * PAGE_SIZE;
        // Stops at the page end or the list end. With 9 users, position 2 starts at 8 and returns
        // only index 8.
        for (int i = start; (i < start + PAGE_SIZE) && (i < FP.size(users)); i++) {
            result.add(users.get(i));
        }
        return result;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pageViews.indexOf(object);
        if (index == -1) return POSITION_NONE;
        else return index;
    }

}
