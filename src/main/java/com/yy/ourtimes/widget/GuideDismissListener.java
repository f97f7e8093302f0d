/*
 * Click handler that hides the guide view, stores false for the first-in-main preference, and then
 * notifies the view's dismiss listener when one is set.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.view.View;

import com.yy.ourtimes.util.AppPreferences;

class GuideDismissListener implements View.OnClickListener {
    final FeedSelectGuideView view;

    final Context context;

    GuideDismissListener(FeedSelectGuideView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.view.setVisibility(View.GONE);
        AppPreferences.setIsFirstInMain(context, false);

        if (this.view.onGuideViewDismissListener != null) {
            this.view.onGuideViewDismissListener.onGuideViewDismiss();
        }
    }
}
