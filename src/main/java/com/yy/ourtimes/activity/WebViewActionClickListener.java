/*
 * Share-button click handler that forwards each click to the web fragment held by the given
 * WebViewActivity.
 */
package com.yy.ourtimes.activity;

import android.view.View;

class WebViewActionClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewActionClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webFragment.requestShare();
    }
}
