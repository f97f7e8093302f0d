/*
 * Back-button handler that finishes the hosting activity. The context passed in must be an
 * Activity, or the cast fails.
 */
package com.yy.ourtimes.widget.Toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class ToolbarBackClickListener implements  View.OnClickListener{

    private final ToolbarEx toolbar;
    private final Context context;

    ToolbarBackClickListener(ToolbarEx toolbar, Context context) {
        this.toolbar = toolbar;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((Activity) context).finish();

    }
}
