/*
 * Handles the retry click on the host's end-link confirm panel: with a network it clears the
 * linked user and swaps the panel back to the end-link button and name, otherwise it shows a
 * no-network toast.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

class HostLiveRetryClickListener implements View.OnClickListener {
    final HostLiveActivity hostLiveActivity;

    HostLiveRetryClickListener(HostLiveActivity hostLiveActivity) {
        this.hostLiveActivity = hostLiveActivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            hostLiveActivity.liveModel.clearLinkUser();
            // These three visibility changes undo the ones made by HostLiveShowPanelClickListener.
            hostLiveActivity.confirmEndLinkLayout.setVisibility(View.GONE);
            hostLiveActivity.endLinkButton.setVisibility(View.VISIBLE);
            hostLiveActivity.linkUserNameLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(hostLiveActivity.getActivityContext(), hostLiveActivity.getString(R.string
                    .live_no_network_tips));
        }
    }
}
