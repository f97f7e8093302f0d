/*
 * Retry handler on the web failure view: reloads the discovery page, then shows the loading view,
 * which also reposts the fragment's 30-second delayed task.
 */
package com.yy.ourtimes.activity.main;

import android.view.View;

class WebFailRetryClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    WebFailRetryClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.webFragment != null) {
            fragment.webFragment.loadUrl("http://discover.example/1605/m_326564540753.html");
        }
        fragment.showLoadingView();
    }
}
