/*
 * Dialog click listener that turns the clicked row into a GPU image filter. The row index picks a
 * filter type from filterList, GPUImageFilterTools.createFilter builds the filter, and
 * chosenListener receives it.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.content.DialogInterface;

final class FilterChoiceListener implements DialogInterface.OnClickListener {
    final GPUImageFilterTools.FilterChosenListener chosenListener;
    final Context context;
    final GPUImageFilterTools.FilterList filterList;

    FilterChoiceListener(GPUImageFilterTools.FilterChosenListener chosenListener, Context context, GPUImageFilterTools.FilterList filterList) {
        this.chosenListener = chosenListener;
        this.context = context;
        this.filterList = filterList;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // item must be a valid index into filterTypes.
        chosenListener.onGpuImageFilterChosenListener(GPUImageFilterTools.createFilter(context, filterList.filterTypes.get(item)));
    }

}
