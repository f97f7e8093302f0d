/*
 * Click handler that resets the link user only when the network is available; with no network it
 * leaves the link unchanged and shows a toast.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

class NetworkCheckClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    NetworkCheckClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes true here. Camera failure passes false.
        if (NetworkUtils.isNetworkAvailable())
            activity.resetLinkUser(true);
        else
            ToastUtil.showToast(activity.getActivityContext(), activity.getString(R.string.live_no_network_tips));
    }
}
