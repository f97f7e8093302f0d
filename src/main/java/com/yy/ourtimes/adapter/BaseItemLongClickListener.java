package com.yy.ourtimes.adapter;

import android.view.View;

class BaseItemLongClickListener implements View.OnLongClickListener {

    final BaseListAdapter adapter;

    final BaseListAdapter.BaseViewHolder holder;

    final Object item;

    BaseItemLongClickListener(BaseListAdapter adapter, BaseListAdapter.BaseViewHolder holder, Object item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemLongClickListener.onItemLongClick(holder.itemView, item);
        // Returning true consumes the long press, so releasing the touch does not also fire
        // the click listener.
        return true;
    }
}
