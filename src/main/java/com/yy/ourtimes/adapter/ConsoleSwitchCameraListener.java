/*
 * Button handler for the switch-camera console row; before forwarding the press to the adapter's
 * itemClickListener2, it turns the flash off when it is lit.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.ourtimes.util.CameraController;
import com.yy.ourtimes.widget.PopupWindow.HostConsolePopupWindow;

class ConsoleSwitchCameraListener implements View.OnClickListener {

    final HostConsoleAdapter.HostConsoleViewHolder holder;

    ConsoleSwitchCameraListener(HostConsoleAdapter.HostConsoleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flash state lives on the shared flashLight enum constant, so clearing it here lets
        // the flash row read the cleared state the next time it is bound.
        if (HostConsolePopupWindow.ConsoleItem.flashLight.isHighlighted()) {
            CameraController.INSTANCE.setFlashLightOn(false);
            HostConsolePopupWindow.ConsoleItem.flashLight.setHighlighted(false);
        }
        holder.adapter.itemClickListener2.onItemClick(holder.rootView, holder.item);
    }

}
