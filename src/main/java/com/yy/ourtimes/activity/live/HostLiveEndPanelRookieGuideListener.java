/*
 * Rookie-guide link on the success panel: with a network it opens the guide page in
 * WebViewActivity, titled from a string resource, and otherwise it shows a no-network toast.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ToastUtil;

class HostLiveEndPanelRookieGuideListener implements View.OnClickListener {

    final HostLiveEndPanel panel;

    HostLiveEndPanelRookieGuideListener(HostLiveEndPanel f) {
        panel = f;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            WebViewActivity.start(panel.activity, "http://app.example/1605/m_326722379322.html",
                    panel.activity.getString(R.string.userInfo_rookie_host_success));
        } else {
            ToastUtil.showToast(panel.activity, panel.activity.getString(R.string.live_no_network_tips));
        }
        // The click is reported in both branches, even when the page does not open.
        LiveStatHelper.INSTANCE.reportClickRookieAnchorGuide();
    }
}
