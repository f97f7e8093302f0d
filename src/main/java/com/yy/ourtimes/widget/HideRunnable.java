/*
 * Task that hides the followed web view when it runs.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class HideRunnable implements Runnable {
    final WebFollowedView view;

    HideRunnable(WebFollowedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
