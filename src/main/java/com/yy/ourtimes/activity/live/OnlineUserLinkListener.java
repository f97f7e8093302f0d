/*
 * Handles taps on online users by opening their info card, after reporting the click with the
 * room's lid under the "top_fragment" source.
 */
package com.yy.ourtimes.activity.live;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ToastUtil;

class OnlineUserLinkListener implements OnlineUserAdapter.OnLinkUserSelectedListener {
    final OnlineUserFragment fragment;

    OnlineUserLinkListener(OnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkUserSelected(UserInfo user) {
        // Uid 0 is ignored before anything is reported.
        if (user.getUid() == 0) {
            return;
        }
        // This is reported before the network check, so offline taps are counted too, even though
        // they only get the toast.
        LiveStatHelper.INSTANCE.reportUserInfoCardClicked(fragment.liveModel8.getLid(), "top_fragment");
        if (NetworkUtils.isNetworkAvailable()) {
            UserInfoCardDialog.openCard((BaseActivity) fragment.getActivity(), user, true);
        } else {
            ToastUtil.showToast(fragment.getActivity(), fragment.getNoNetworkTips());
        }
    }
}
