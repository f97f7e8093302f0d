/*
 * Handles a tap on a gift in any page grid: a usable gift is reported to the page adapter's
 * listener, then every page's grid adapter is told of the new selection so a previous selection on
 * another page can be cleared. Taps on unusable gifts, such as the placeholders that pad the last
 * page, do nothing.
 */
package com.yy.ourtimes.widget.viewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.ourtimes.adapter.BaseListAdapter;
import com.yy.ourtimes.adapter.gift.GiftRecyclerAdapter;
import com.yy.ourtimes.entity.gift.Gift;

class GiftClickListener implements BaseListAdapter.OnItemClickListener {
    final GiftPageAdapter adapter;

    GiftClickListener(GiftPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View itemView, Object item) {
        handleGiftClick(itemView, (Gift)item);
    }

    public void handleGiftClick(View itemView, Gift item) {
        if (item.isUsable()) {
            if (adapter.listener != null) {
                adapter.listener.onGiftSelected(item);
            }
            for (RecyclerView page : adapter.pages) {
                if (page.getAdapter() != null) {
                    ((GiftRecyclerAdapter) page.getAdapter()).clearSelectionIfChanged(item);
                }
            }
        }
    }
}
