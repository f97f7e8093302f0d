/*
 * Share button handler that calls panel.share with share type 5 and the end share view given at
 * construction.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveEndPanelWechatClickListener implements View.OnClickListener {

    final HostLiveEndPanel panel;
    final HostLiveEndShareView shareView;

    HostLiveEndPanelWechatClickListener(HostLiveEndPanel f, HostLiveEndShareView view) {
        panel = f;
        shareView = view;
    }

    @Override
    public void onClick(View v) {
        panel.share(5, shareView);
    }
}
