/*
 * Retry click handler: puts the fragment into its loading view, then calls refreshData, which
 * reports back through the fragment's callbacks.
 */
package com.yy.ourtimes.activity.main;

import android.view.View;

class BaseRetryClickListener implements View.OnClickListener {
    final BaseMainFragment fragment;

    BaseRetryClickListener(BaseMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLoadingView();
        fragment.refreshData();
    }
}
