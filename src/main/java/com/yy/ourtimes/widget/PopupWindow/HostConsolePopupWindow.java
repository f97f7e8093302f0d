/*
 * Shows the host's console actions as a grid inside a pager. The constructor fixes the width,
 * height and animation, inflates the layout, stores the ConsoleItem list and then builds the
 * pages. initPageViews makes one five-column RecyclerView over the whole list, and that page list
 * backs the pager adapter. setOnItemClickListener and updateData walk the same page list, so they
 * reach every page that was built.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.androidlib.di.DI;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.BaseListAdapter;
import com.yy.ourtimes.adapter.HostConsoleAdapter;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.widget.viewpager.AutoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

public class HostConsolePopupWindow extends BasePopupWindow {
    public static final String TAG = "HostConsolePopupWindow";

    /**
     * Each constant holds mutable enabled and highlighted flags. Enum constants are single shared
     * instances, so a flag set through one list is seen by every list or window holding that
     * constant, for the life of the process.
     */
    public enum ConsoleItem {
        switchCamera (0),              // 切换摄像头
        moreBeautiful(1),              // 美颜
        flashLight(2),                 // 闪光灯
        share(3),                      // 分享
        redPacket(4),                  // 红包
        administrator(5),              // 管理员
        bulletin(6);                   // 公告

        private int value;
        private boolean enabled = true;
        private boolean highlighted = false;

        ConsoleItem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }
    }

    private static final int PAGE_ITEM_COUNT = 10;
    /**
     * Grid column count, so items wrap to a new row after every five; seven items give rows of 5
     * and 2.
     */
    private static final int LINE_ITEM_COUNT = 5;
    /**
     * initPageViews clears this list and then adds exactly one RecyclerView that holds all items.
     */
    List<RecyclerView> mPageViews = new ArrayList<>();

    private View contentView;
    private List<ConsoleItem> mData;

    public HostConsolePopupWindow(Context context, List<ConsoleItem> data) {
        super(context);
        DI.inject(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed height of 210 dp, converted to pixels for the current display density.
        setHeight(calculateHeight());
        setAnimationStyle(R.style.PopupAnimation);

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_host_console, null);
        setContentView(contentView);

        // mData must be assigned before initViews, because the adapter built in initPageViews
        // reads it.
        this.mData = data;

        initViews();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    private void initViews() {
        initPageViews();

        // The pager is set up only after initPageViews has filled mPageViews, so its adapter
        // starts with the built page.
        AutoSwipeViewPager pager = (AutoSwipeViewPager) getContentView().findViewById(R.id.console_viewpager);
        pager.setAdapter(new HostConsolePagerAdapter(this));
        pager.setCurrentItem(0);
    }

    private int calculateHeight() {
        return DisplayUtil.dpToPx(210);
    }

    private void initPageViews() {
        mPageViews.clear();

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(
                new GridLayoutManager(mContext, LINE_ITEM_COUNT));
        recyclerView.addItemDecoration(new HostConsoleItemDecoration(this));
        recyclerView.setAdapter(
                new HostConsoleAdapter(mContext, mData));
        mPageViews.add(recyclerView);
    }

    /**
     * Casts each page's adapter to HostConsoleAdapter, which holds because initPageViews installs
     * that type. The listener is applied only to pages that exist when this is called.
     */
    public void setOnItemClickListener(BaseListAdapter.OnItemClickListener listener) {
        for (RecyclerView view : mPageViews) {
            HostConsoleAdapter adapter = (HostConsoleAdapter) view.getAdapter();
            adapter.setOnItemClickListener(listener);
        }
    }

    /**
     * Notifies the pager adapter first and then each page's own adapter, so both the page set and
     * each grid rebind from the current data.
     */
    public void updateData() {
        AutoSwipeViewPager pager = (AutoSwipeViewPager) contentView.findViewById(R.id.console_viewpager);
        pager.getAdapter().notifyDataSetChanged();

        for (RecyclerView view : mPageViews) {
            view.getAdapter().notifyDataSetChanged();
        }
    }
}
