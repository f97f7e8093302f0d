/*
 * Button handler for the share console row; it only forwards the press to the adapter's
 * itemClickListener2 with the row view and the holder's bound item.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

class ConsoleShareListener implements View.OnClickListener {

    final HostConsoleAdapter.HostConsoleViewHolder holder;

    ConsoleShareListener(HostConsoleAdapter.HostConsoleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.itemClickListener2.onItemClick(holder.rootView, holder.item);
    }

}
