/*
 * Click handler that HeaderFooterAdapter attaches to every row; it passes the adapter position
 * captured at bind time to the adapter's itemClickListener.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

class HeaderFooterClickListener implements View.OnClickListener {

    final HeaderFooterAdapter adapter;

    final int position;

    HeaderFooterClickListener(HeaderFooterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(position);
    }

}
