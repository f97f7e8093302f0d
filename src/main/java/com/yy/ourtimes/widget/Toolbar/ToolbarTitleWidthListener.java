/*
 * One-shot layout listener that caps the toolbar title width at the screen width minus a padding
 * dimension.
 */
package com.yy.ourtimes.widget.Toolbar;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.yy.androidlib.util.sdk.DimensionUtil;
import com.yy.ourtimes.R;

class ToolbarTitleWidthListener implements ViewTreeObserver.OnGlobalLayoutListener{

    private final ToolbarEx toolbar;

    ToolbarTitleWidthListener(ToolbarEx toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters on the first call, so the cap is set once: a 1080px screen with 96px padding
        // gives 984px.
        toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Context context = toolbar.getContext();
        toolbar.titleView.setMaxWidth(DimensionUtil.getScreenWidth(toolbar.getContext()) - context.getResources()
                .getDimensionPixelSize(R.dimen.action_toolbar_title_padding));
    }
}
