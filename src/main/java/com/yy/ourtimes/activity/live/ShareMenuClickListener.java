/*
 * Click handler for the share menu. With no network it only shows a toast. Otherwise it reports
 * statistics, opens the share popup at the bottom of the window, and clears the share prompts;
 * clearing needShareInfo also stops ConditionalRefreshRunnable from querying share info.
 */
package com.yy.ourtimes.activity.live;

import android.view.Gravity;
import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.statistics.LiveShareStatistics;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.ToastUtil;

class ShareMenuClickListener implements View.OnClickListener {
    final WatchLiveActivity activity;

    ShareMenuClickListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(activity, activity.getString(R.string.http_error_no_network));
        } else {
            if (activity.hasShareEgg) {
                LiveStatHelper.INSTANCE.reportClickSurpriseEntry("SHARE");
            }

            // If the popup is null, it is neither shown nor reported, but the prompt clearing
            // below still runs.
            if (activity.sharePopup != null) {
                activity.sharePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                activity.sharePopup.backgroundAlpha(0.6f);
                LiveShareStatistics.reportShareClick(activity.watchLiveInfo.lid);
            }

            activity.needShareInfo = false;
            // Both the share bubble time and the red point time are set to the current time, and
            // both red point views are hidden.
            AppPreferences.setShareBubbleTime(activity, System.currentTimeMillis());
            AppPreferences.setShareRedPointTime(activity, System.currentTimeMillis());
            activity.shareRedPoint.setVisibility(View.GONE);
            activity.shareRedPoint2.setVisibility(View.GONE);

            if (activity.isLinkMode)
                LiveStatHelper.INSTANCE.reportLinkUserClickShareInLive();
        }
    }
}
