/*
 * Runnable that sets the held TextView to INVISIBLE when run, so the view stops drawing but keeps
 * its space in the layout.
 */
package com.yy.ourtimes.activity.userInfo;

import android.view.View;
import android.widget.TextView;

class HideViewTask implements Runnable {
    final TextView view;
    final MySelfUserInfoActivity activity;
    
    HideViewTask(MySelfUserInfoActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
    }
}
