/*
 * Click handler that EntityListAdapter attaches to a row; it passes the row's view and the
 * position captured at bind time to the adapter's itemClickListener.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

class EntityClickHandler implements View.OnClickListener {

    final EntityListAdapter adapter;

    final EntityListAdapter.EntityViewHolder holder;

    final int position;

    EntityClickHandler(EntityListAdapter adapter, EntityListAdapter.EntityViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }

}
