package com.yy.ourtimes.adapter;

import android.view.View;

class EntityLongClickHandler implements View.OnLongClickListener {

    final EntityListAdapter adapter;

    final EntityListAdapter.EntityViewHolder holder;

    final int position;

    EntityLongClickHandler(EntityListAdapter adapter, EntityListAdapter.EntityViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemLongClickListener.onItemLongClick(holder.itemView, position);
        // Returning false leaves the long press unconsumed, so releasing the touch may also
        // trigger the click listener.
        return false;
    }

}
