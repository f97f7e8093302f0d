/*
 * Click handler that loads a fixed page into webFragment, reloads hotWebFragment's WebView, and
 * shows the loading state; each fragment step is skipped when it is null.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class WebFollowedClickListener implements View.OnClickListener {
    final WebFollowedView view;

    WebFollowedClickListener(WebFollowedView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.webFragment != null) {
            view.webFragment.loadUrl("http://web.example/1605/m_327058517547.html");
        }

        if (view.hotWebFragment != null && view.hotWebFragment.getWebView() != null) {
            view.hotWebFragment.getWebView().reload();
        }

        // Loading is shown even when both fragments are null.
        view.showLoading();
    }
}
