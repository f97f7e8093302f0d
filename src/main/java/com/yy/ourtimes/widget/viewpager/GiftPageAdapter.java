/*
 * Splits a gift list into fixed-size pages, each a RecyclerView grid, and serves those grids to a
 * ViewPager. setGifts pads the list to a whole number of pages and updatePages hands each page its
 * slice, creating grids as needed; grids are made up front (two) or on demand and are never
 * removed, only emptied. Each grid's click listener points back here, so a selection reaches the
 * shared listener and is cleared across all pages.
 */
package com.yy.ourtimes.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.adapter.decoration.GiftDecoration;
import com.yy.ourtimes.adapter.gift.GiftRecyclerAdapter;
import com.yy.ourtimes.entity.gift.Gift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftPageAdapter extends PagerAdapter {

    public static final String TAG = "GiftPageAdapter";

    /**
     * Grids created in the constructor before any data arrives.
     */
    private static final int PAGE_COUNT = 2;

    /**
     * Grids by page index; can hold more grids than pageCount when an earlier list needed more
     * pages.
     */
    List<RecyclerView> pages = new ArrayList<>();

    private List<Gift> gifts = new ArrayList<>();
    private int pageSize;
    private int pageCount;
    private int spanCount;

    OnGiftSelectedListener listener;

    private Context context;

    public GiftPageAdapter(Context context, int pageSize, int spanCount) {
        this.context = context;
        this.pageSize = pageSize;
        this.spanCount = spanCount;
        initPages();
    }


    private void initPages() {
        for (int i = 0; i < PAGE_COUNT; i++) {
            createPage();
        }
    }

    private void createPage() {
        RecyclerView page = new RecyclerView(context);
        page.setOverScrollMode(View.OVER_SCROLL_NEVER);
        page.setLayoutManager(new GridLayoutManager(context, spanCount));
        page.addItemDecoration(new GiftDecoration(context));
        GiftRecyclerAdapter adapter = new GiftRecyclerAdapter(context, new ArrayList<Gift>());
        page.setAdapter(adapter);
        adapter.setOnItemClickListener(new GiftClickListener(this));
        pages.add(page);
    }

    public void setGifts(List<Gift> data) {
        // Empty input leaves the stored list as is, but updatePages(0) takes its empty branch and
        // clears every grid.
        if (FP.size(data) == 0) {
            Logger.warn(TAG, "set data but data size == 0");
            updatePages(0);
        } else {
            gifts.clear();
            gifts.addAll(data);
            // Pad the last page with unusable placeholder gifts
            int generateNewPageCount = 0;
            if (gifts.size() % pageSize != 0) {
                // For example pageSize 8 and 13 gifts: 13 % 8 = 5, so 3 placeholders make 16 gifts
                // and 2 pages.
                generateNewPageCount = pageSize - gifts.size() % pageSize;
            }
            for (int i = 0; i < generateNewPageCount; i++) {
                Gift newGift = new Gift();
                newGift.setUsable(false);
                gifts.add(newGift);
            }
            int newPageCount = gifts.size() / pageSize;
            updatePages(newPageCount);
        }
    }

    private void updatePages(int newPageCount) {
        boolean pageCountChanged = false;
        // The pager is told only of a change in page count; content changes go to each grid
        // directly.
        if (pageCount != newPageCount) {
            pageCountChanged = true;
        }
        pageCount = newPageCount;
        if (FP.size(gifts) > 0 && pageCount > 0) {
            if (newPageCount > pages.size()) {
                for (int i = pages.size(); i < newPageCount; i++) {
                    createPage();
                }
            }
            for (int i = 0; i < pageCount; i++) {
                GiftRecyclerAdapter adapter = (GiftRecyclerAdapter) pages.get(i).getAdapter();
                // Page i shows gifts [i*pageSize, (i+1)*pageSize), which the padding keeps within
                // the list.
                adapter.updateGifts(gifts.subList(pageSize * i, pageSize * (i + 1)));
                pages.get(i).getAdapter().notifyDataSetChanged();
            }
            if (pageCountChanged) {
                notifyDataSetChanged();
            }
        } else {
            for (RecyclerView page : pages) {
                ((GiftRecyclerAdapter) page.getAdapter()).updateGifts(Collections.<Gift>emptyList());
                page.getAdapter().notifyDataSetChanged();
            }
            notifyDataSetChanged();
        }
    }


    public void updateItem(int position, long bagCount) {
        if (pages != null && !pages.isEmpty()) {
            // Every grid receives the same position and count.
            for (RecyclerView page : pages) {
                ((GiftRecyclerAdapter) page.getAdapter()).updateBagCount(position, bagCount);
            }
        }
    }



    @Override
    public int getCount() {
        // The smaller of the two, so the pager never asks for a grid index past the list.
        return Math.min(pageCount, pages.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the page key.
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid is only detached; it stays in pages for reuse.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(Gift gift);
    }
}
