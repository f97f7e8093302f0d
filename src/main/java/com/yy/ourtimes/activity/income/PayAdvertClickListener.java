/*
 * Click handler for an advertisement on the recharge screen: each click first reports the click as
 * coming from the recharge activity, then opens the advertisement's jump URL in the in-app web
 * view.
 */
package com.yy.ourtimes.activity.income;

import android.view.View;

import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.entity.pay.ActivityEntryInfo;
import com.yy.ourtimes.statistics.CommonStatHelper;

class PayAdvertClickListener implements View.OnClickListener {
    final PayActivity activity;
    /**
     * Captured at construction, so each listener opens the URL of the advertisement it was built
     * with.
     */
    final ActivityEntryInfo advertisement;

    PayAdvertClickListener(PayActivity activity, ActivityEntryInfo advertisement) {
        this.activity = activity;
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View v) {
        CommonStatHelper.INSTANCE.reportClickIncomeAdvertisement(CommonStatHelper.ClickIncomeAdvertisementFrom.RECHARGE_ACTIVITY);
        WebViewActivity.start2(activity, advertisement.jumpUrl, "");
    }
}
