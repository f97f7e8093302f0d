/*
 * Button handler for the red-packet console row; it forwards the press to the adapter's
 * itemClickListener2 and then records a lucky-money entry click made from the host side.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.ourtimes.statistics.LiveStatHelper;

class ConsoleRedPacketListener implements View.OnClickListener {

    final HostConsoleAdapter.HostConsoleViewHolder holder;

    ConsoleRedPacketListener(HostConsoleAdapter.HostConsoleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.itemClickListener2.onItemClick(holder.rootView, holder.item);
        LiveStatHelper.INSTANCE.reportClickLuckyMoneyEntry(LiveStatHelper.LiveStatus.HOST);
    }

}
