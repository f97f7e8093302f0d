/*
 * Button handler for the flash-light console row. It flips the item's highlighted flag, redraws
 * the button as on or off and switches the camera's flash to match. It then reports the toggle for
 * statistics and forwards the press to the adapter's itemClickListener2.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.CameraController;
import com.yy.ourtimes.widget.PopupWindow.HostConsolePopupWindow;

class ConsoleFlashLightListener implements View.OnClickListener {

    final HostConsoleAdapter.HostConsoleViewHolder holder;

    final HostConsolePopupWindow.ConsoleItem item;

    ConsoleFlashLightListener(HostConsoleAdapter.HostConsoleViewHolder holder, HostConsolePopupWindow.ConsoleItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //闪光灯控制
        item.setHighlighted(!item.isHighlighted());
        holder.checkButton.setBackgroundResource(
                item.isHighlighted() ? R.drawable.ic_live_flash_light_on : R.drawable.ic_live_flash_light_off);

        // The flash follows the flag after the toggle, so one click turns it on and the next turns
        // it off.
        CameraController.INSTANCE.setFlashLightOn(item.isHighlighted());
        LiveStatHelper.INSTANCE.reportToggleFlashLight(item.isHighlighted(), LiveStatHelper.FilterFrom.ON_AIR);
        holder.adapter.itemClickListener2.onItemClick(holder.rootView, holder.item);
    }

}
