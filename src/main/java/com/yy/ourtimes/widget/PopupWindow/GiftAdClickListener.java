/*
 * Opens a gift panel banner's target. It first records an advertisement click tagged as coming
 * from the gift panel, then starts a web view on the banner's jump URL, passing an empty string as
 * the title.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.View;

import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.entity.gift.GiftBannerItem;
import com.yy.ourtimes.statistics.CommonStatHelper;

class GiftAdClickListener implements View.OnClickListener {
    final GiftPopupWindow popup;
    final GiftBannerItem gift;

    GiftAdClickListener(GiftPopupWindow giftpopupwindow, GiftBannerItem giftBannerItem) {
        super();
        popup = giftpopupwindow;
        gift = giftBannerItem;
    }

    public void onClick(View view) {
        // The stat is reported before the web activity is started, so the click is counted first.
        CommonStatHelper commonstathelper = CommonStatHelper.INSTANCE;
        CommonStatHelper.ClickIncomeAdvertisementFrom clickincomeadvertisementfrom = CommonStatHelper.ClickIncomeAdvertisementFrom.GIFT_PANEL;
        commonstathelper.reportClickIncomeAdvertisement(clickincomeadvertisementfrom);
        // 礼物列表广告跳转时不显示标题
        WebViewActivity.startNewTask(popup.mContext, gift.jumpUrl, "");
    }
}
