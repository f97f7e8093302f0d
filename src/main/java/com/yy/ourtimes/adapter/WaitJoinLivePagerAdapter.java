/*
 * Pager adapter that shows pre-grouped waiting users, one clickable four-column grid per group.
 * Page views are created on demand. Each page's WaitJoinAdapter is cached by position until
 * setGroups runs, so getGridAdapter can reach the grid of a page already shown.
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
import java.util.HashMap;
import java.util.List;

public class WaitJoinLivePagerAdapter extends PagerAdapter {
    public static final int PAGE_SIZE = 4;
    private List<List<UserInfo>> groups = new ArrayList<>();
    private HashMap<Integer, WaitJoinAdapter> gridAdapters = new HashMap<Integer, WaitJoinAdapter>();


    public void setGroups(List<List<UserInfo>> groups) {
        // Cached grid adapters are dropped on every reset. A non-empty list is kept by reference,
        // not copied.
        gridAdapters.clear();
        if (FP.empty(groups)) {
            this.groups.clear();
        } else {
            this.groups = groups;
        }
    }

    @Override
    public int getCount() {
        return FP.length(groups);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always POSITION_NONE, so each notifyDataSetChanged destroys and recreates every page
        // from the current groups.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageGrid = createPage(container.getContext(), position);
        container.addView(pageGrid);
        return pageGrid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View createPage(Context context, int position) {
        RecyclerView pageGrid = new RecyclerView(context);
        pageGrid.setLayoutManager(new GridLayoutManager(context, PAGE_SIZE));
        // The view is new each time but the adapter is reused, so each position gets one adapter
        // per setGroups.
        WaitJoinAdapter adapter = gridAdapters.get(position);
        if (adapter == null) {
            adapter = new WaitJoinAdapter(context);
            adapter.setClickEnabled(true);
            gridAdapters.put(position, adapter);
        }
        pageGrid.setAdapter(adapter);
        adapter.setUsers(groups.get(position));
        adapter.refreshSelection();

        return pageGrid;
    }

    public WaitJoinAdapter getGridAdapter(final int position) {
        // null for any page not created since the last setGroups.
        return gridAdapters.get(position);
    }
}
