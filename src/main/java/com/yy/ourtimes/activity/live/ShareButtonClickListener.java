/*
 * Click handler that asks to confirm quitting the link while in link mode, and otherwise exits the
 * activity directly.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    ShareButtonClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isLinkMode)
            activity.confirmQuitLink();
        else
            activity.exitActivity();
    }
}
