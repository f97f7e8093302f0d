/*
 * Click handler that loads the help page into the fragment's webFragment when that fragment
 * exists, then shows the fragment's loading view in either case.
 */
package com.yy.ourtimes.activity.feed;

import android.view.View;

class FeedMainHelpClickListener implements View.OnClickListener {

    final FeedMainFragment fragment;

    FeedMainHelpClickListener(FeedMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webFragment != null) {
            fragment.webFragment
                .loadUrl("http://pages.example/help.html");
        }
        fragment.showLoadingView();
    }
}
