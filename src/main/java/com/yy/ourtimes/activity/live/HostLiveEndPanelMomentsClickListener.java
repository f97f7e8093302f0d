/*
 * Share button handler that calls panel.share with share type 200 and the end share view given at
 * construction.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveEndPanelMomentsClickListener implements View.OnClickListener {

    final HostLiveEndPanel panel;
    final HostLiveEndShareView shareView;

    HostLiveEndPanelMomentsClickListener(HostLiveEndPanel f, HostLiveEndShareView view) {
        panel = f;
        shareView = view;
    }

    @Override
    public void onClick(View v) {
        panel.share(200, shareView);
    }
}
