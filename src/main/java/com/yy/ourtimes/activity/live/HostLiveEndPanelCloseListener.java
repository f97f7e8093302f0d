/*
 * Close button handler that finishes the panel's activity, skipping the call when the panel holds
 * no activity.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveEndPanelCloseListener implements View.OnClickListener {

    final HostLiveEndPanel panel;

    HostLiveEndPanelCloseListener(HostLiveEndPanel f) {
        panel = f;
    }

    @Override
    public void onClick(View v) {
        if (panel.activity != null) {
            panel.activity.finish();
        }
    }
}
