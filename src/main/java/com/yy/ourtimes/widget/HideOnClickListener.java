/*
 * Click handler that hides the followed web view by setting it to GONE.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final WebFollowedView view;

    HideOnClickListener(WebFollowedView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
