/*
 * Task that hides the share guide view by setting it to GONE.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class HideShareGuideRunnable implements Runnable {
    final ShareGuideView view;

    HideShareGuideRunnable(ShareGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
