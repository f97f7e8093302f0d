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
        // Returning true consumes the long press, so releasing the touch does not also fire the
        // click listener.
        return true;
    }

}
