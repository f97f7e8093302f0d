/*
 * Back button handler for the search screen; a click just finishes the owning search activity.
 */
package com.yy.ourtimes.activity.search;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener{

    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
