/*
 * Closes the replay screen by finishing its ReplayActivity when the close view is tapped.
 */
package com.yy.ourtimes.activity.feed;

import android.view.View;

class ReplayCloseListener implements View.OnClickListener {
    final ReplayActivity activity;

    ReplayCloseListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
