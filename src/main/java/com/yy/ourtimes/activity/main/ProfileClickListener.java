package com.yy.ourtimes.activity.main;

import android.view.View;

import com.yy.ourtimes.activity.userInfo.MySelfUserInfoActivity;
import com.yy.ourtimes.entity.pay.ActivityEntryInfo;
import com.yy.ourtimes.util.AppPreferences;

/**
 * Toolbar avatar: marks the red point as seen and opens the own profile.
 */
class ProfileClickListener implements View.OnClickListener {
    final MainActivity activity;

    ProfileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The stored URL is what initToolbar and onGetPayActivityEntity compare the entry image
        // with, so the red point of this pay activity is not shown again.
        ActivityEntryInfo payInfo = activity.payModel.getPayInfo();
        if (payInfo != null && payInfo.entryImgUrl != null) {
            AppPreferences.setRedPointUrl(activity, payInfo.entryImgUrl);
        }
        AppPreferences.setIsRookieStateChanged(activity, false);
        activity.toolbar.hideRedPoint();
        MySelfUserInfoActivity.start(activity);
    }
}
