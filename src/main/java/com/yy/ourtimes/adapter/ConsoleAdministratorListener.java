/*
 * Button handler for the administrator console row; it only forwards the press to the adapter's
 * itemClickListener2 with the row view and the holder's bound item.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

class ConsoleAdministratorListener implements View.OnClickListener{

    final HostConsoleAdapter.HostConsoleViewHolder holder;

    ConsoleAdministratorListener(HostConsoleAdapter.HostConsoleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.itemClickListener2.onItemClick(holder.rootView, holder.item);
    }

}
