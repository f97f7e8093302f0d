/*
 * Opens a linkable prepare-live ad in the in-app web view on tap and, when trackClick was set at
 * construction, reports the click by the ad's title.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.entity.PrepLiveAdInfo;
import com.yy.ourtimes.statistics.LiveStatHelper;

class AdClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;
    final PrepLiveAdInfo ad;
    final boolean trackClick;

    AdClickListener(PrepareLiveActivity activity, PrepLiveAdInfo ad, boolean trackClick) {
        this.activity = activity;
        this.ad = ad;
        this.trackClick = trackClick;
    }

    @Override
    public void onClick(View v) {
        // Taps on non-linkable ads do nothing: no page opens and nothing is reported.
        if (ad.isLinkable()) {
            WebViewActivity.start2(activity, ad.getJumpUrl(), ad.getTitle());
            if (trackClick) {
                LiveStatHelper.INSTANCE.reportPrepareAdClicked(ad.getTitle());
            }
        }
    }
}
