/*
 * Retry button on the host card: it reopens the card when the network is available, and otherwise
 * only shows the fragment's no-network toast.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.util.ToastUtil;

class HostLiveCardRetryClickListener implements View.OnClickListener {

    final HostLiveCardFragment fragment;

    HostLiveCardRetryClickListener(HostLiveCardFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            fragment.openHostCard();
        } else {
            ToastUtil.showToast(fragment.getActivity(), fragment.getNoNetworkTips());
        }
    }
}
