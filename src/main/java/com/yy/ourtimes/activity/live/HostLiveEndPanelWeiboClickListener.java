/*
 * Share button handler that calls panel.share with share type 7 and the end share view given at
 * construction.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveEndPanelWeiboClickListener implements View.OnClickListener {

    final HostLiveEndPanel panel;
    final HostLiveEndShareView shareView;

    HostLiveEndPanelWeiboClickListener(HostLiveEndPanel f, HostLiveEndShareView view) {
        panel = f;
        shareView = view;
    }

    @Override
    public void onClick(View v) {
        panel.share(7, shareView);
    }
}
