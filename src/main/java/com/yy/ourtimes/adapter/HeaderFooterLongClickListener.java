package com.yy.ourtimes.adapter;

import android.view.View;

class HeaderFooterLongClickListener implements View.OnLongClickListener {

    final HeaderFooterAdapter adapter;

    final int position;

    HeaderFooterLongClickListener(HeaderFooterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemLongClickListener.onItemLongClick(position);
        // Returning false leaves the long press unconsumed, so releasing the touch may also fire
        // the click listener.
        return false;
    }

}
