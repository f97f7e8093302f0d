/*
 * Clickable, underlined text span that opens the rookie host candidate page in the in-app web
 * view, or shows a no-network toast when offline.
 */
package com.yy.ourtimes.activity.live;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ToastUtil;

class RookieHostSpan extends ClickableSpan {
    final PrepareLiveActivity activity;

    RookieHostSpan(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // 跳转到新手主播征集令
        if (NetworkUtils.isNetworkAvailable()) {
            WebViewActivity.start2(activity, "http://web.livehost.example/1605/m_326995150281.html",
                    activity.getString(R.string.userInfo_rookie_host_candidate));
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.live_no_network_tips));
        }
        // This is reported after either branch, so a click is counted even when no page could
        // open.
        LiveStatHelper.INSTANCE.reportClickTalentScoutLink();
    }

    /**
     * As in the agreement span, super is skipped, so only underlining is applied and the link
     * colour is not.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }
}
