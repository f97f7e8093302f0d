/*
 * Button handler for the beauty console row. It flips the item's highlighted flag and applies the
 * new state to the camera's beauty effect. It then reports the toggle for statistics, swaps the
 * button icon and finally forwards the press to the adapter's itemClickListener2.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.CameraController;
import com.yy.ourtimes.widget.PopupWindow.HostConsolePopupWindow;

class ConsoleBeautyListener implements View.OnClickListener{

    final HostConsoleAdapter.HostConsoleViewHolder holder;

    final HostConsolePopupWindow.ConsoleItem item;

    ConsoleBeautyListener(HostConsoleAdapter.HostConsoleViewHolder holder, HostConsolePopupWindow.ConsoleItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first so every later read in this method sees the new state.
        item.setHighlighted(!item.isHighlighted());
        CameraController.INSTANCE.setBeautyEnabled(item.isHighlighted(),holder.adapter.context);
        LiveStatHelper.INSTANCE.reportToggleFilter(item.isHighlighted(), LiveStatHelper.FilterFrom.ON_AIR);
        holder.checkButton.setBackgroundResource(holder.item.isHighlighted() ? R.drawable.ic_live_filter_on : R.drawable.ic_live_filter_off);
        holder.adapter.itemClickListener2.onItemClick(holder.rootView, holder.item);
    }

}
