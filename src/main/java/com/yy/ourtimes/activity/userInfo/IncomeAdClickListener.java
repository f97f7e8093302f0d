/*
 * Click handler for the income advertisement on the user's own profile screen. It logs the click,
 * opens the ad's target URL in a web view, then hides the gift icon and saves the current pay
 * entry image URL.
 */
package com.yy.ourtimes.activity.userInfo;

import android.view.View;

import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.entity.pay.ActivityEntryInfo;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.AppPreferences;

class IncomeAdClickListener implements View.OnClickListener {

    final MySelfUserInfoActivity activity;
    final ActivityEntryInfo advertisement;

    IncomeAdClickListener(MySelfUserInfoActivity activity, ActivityEntryInfo advertisement) {
        this.activity = activity;
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View view) {
        CommonStatHelper.INSTANCE.reportClickIncomeAdvertisement(
                CommonStatHelper.ClickIncomeAdvertisementFrom.MYSELF_USER_INFO);
        WebViewActivity.start2(activity, advertisement.jumpUrl, "");

        activity.giftIconView.setVisibility(View.GONE);
        // Stores the entry image URL from the pay info that the activity's pay model currently
        // holds.
        AppPreferences.setPayBannerUrl(activity, activity.payModel.getPayInfo().entryImgUrl);
    }
}
