/*
 * Turns a tap on a list row into an option selection. It looks up the option at the tapped
 * position in the adapter and reports it with the builder's target request code.
 */
package com.yy.ourtimes.dialog;

import android.view.View;
import android.widget.AdapterView;

/***
 * 选项点击事件
 */
class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final OptionDialog dialog;
    /**
     * The adapter that row positions are resolved against.
     */
    final OptionDialog.OptionAdapter listener;

    OptionItemClickListener(OptionDialog dialog, OptionDialog.OptionAdapter listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        OptionDialog.Option option = listener.getItem(i);
        OptionDialog.OptionSelectListener callback = dialog.getListener();

        // The callback fires only when both the option and the listener exist, but the dialog is
        // dismissed in every case.
        if (option != null && callback != null) {
            callback.onOptionSelected(dialog.builder.targetRequestCode, option);
        }

        dialog.dismiss();
    }
}
