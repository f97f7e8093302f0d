package com.yy.ourtimes.activity.photo;

import android.view.View;

/**
 * Ends a fade of PhotoCameraActivity.animatePanel: a faded-out view becomes GONE.
 */
class PanelVisibilityRunnable implements Runnable {
    final View view;
    final boolean show;

    PanelVisibilityRunnable(View view, boolean show) {
        this.view = view;
        this.show = show;
    }

    @Override
    public void run() {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
