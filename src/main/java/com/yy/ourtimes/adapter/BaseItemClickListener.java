/*
 * Click handler that BaseListAdapter attaches to a row's view; it forwards the click to the
 * adapter's item click listener with the row view and the item captured when the row was bound.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

class BaseItemClickListener implements View.OnClickListener {

    final BaseListAdapter adapter;

    final BaseListAdapter.BaseViewHolder holder;

    final Object item;

    BaseItemClickListener(BaseListAdapter adapter, BaseListAdapter.BaseViewHolder holder, Object item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, item);
    }

}
