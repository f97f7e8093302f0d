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
        // Returning true consumes the long press, so releasing the touch does not also fire
        // the click listener.
        return true;
    }

}
