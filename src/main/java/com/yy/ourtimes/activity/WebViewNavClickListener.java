package com.yy.ourtimes.activity;

import android.view.View;

/**
 * Reloads the activity's url in its web fragment, then calls isTopActivity on the activity.
 */
class WebViewNavClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewNavClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a fragment the reload is skipped, but isTopActivity still runs.
        if (activity.webFragment != null) {
            activity.webFragment.loadUrl(activity.url);
        }
        activity.isTopActivity();
    }
}
