package com.yy.ourtimes.activity;

import android.view.View;

/**
 * Reloads the activity's url in its web fragment and shows the loading view.
 */
class WebViewNavClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewNavClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a fragment the reload is skipped, but the loading view is still shown.
        if (activity.webFragment != null) {
            activity.webFragment.loadUrl(activity.url);
        }
        activity.showLoading();
    }
}
