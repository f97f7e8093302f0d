/*
 * Click handler that, for a logged-in user, opens the gift popup at the bottom of the window and
 * hides the chat bar and chat list; an anonymous user gets the login dialog instead.
 */
package com.yy.ourtimes.activity.live;

import android.view.Gravity;
import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.wxapi.WXEntryActivity;

class JoinLinkClickListener implements View.OnClickListener {

    final WatchLiveActivity activity;

    JoinLinkClickListener(WatchLiveActivity me) {
        activity = me;
    }

    @Override
    public void onClick(View v) {
        if (!Config.INSTANCE.isAnonymous()) {
            // Fetching the gift list and resetting withdrawal, keyed by the activity's hash code,
            // happen on the first logged-in click only, because the flag is cleared right after;
            // this runs even with no network.
            if(activity.needInitGift) {
                activity.giftModel.fetchGiftList();
                activity.payModel.resetWithdraw(activity.hashCode());
                activity.needInitGift = false;
            }
            // With no network only a toast is shown, so the popup is not built or shown and no
            // click is reported.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast(activity,
                        activity.getString(R.string.http_error_no_network));
            } else {
                activity.initGiftPopup();
                activity.giftPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                activity.hideChatBar();
                activity.hideFragment(R.id.fragment_chat_list);
                // The click is reported with the lid of the current live only after the popup has
                // been shown.
                LiveStatHelper.INSTANCE.reportClickGiftEntrance(activity.watchLiveInfo.lid);
            }
        } else {
            WXEntryActivity.launchAsDialogFromEnum(activity , activity.liveModel.isLiveValid() , LoginStatHelper.AnonymousLoginFrom.GIFT_LINK_USER);
        }
    }
}
