package com.yy.ourtimes.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.ourtimes.widget.PopupWindow.PopupWindowHelper;

/**
 * Slides a view in at the top of the activity's window and hides it again after a given time,
 * through PopupWindowHelper.
 */
public class SlideWindowHelper {

    private PopupWindowHelper popupHelper;

    public void show(Context context, View view, int durationMs) {
        if (!(context instanceof Activity) || view == null) {
            return;
        }
        dismiss();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        popupHelper = new PopupWindowHelper(view);
        popupHelper.setDismissDelay(durationMs);
        popupHelper.show(((Activity) context).getWindow().getDecorView());
    }

    public void dismiss() {
        if (popupHelper != null) {
            popupHelper.dismiss();
            popupHelper = null;
        }
    }
}
