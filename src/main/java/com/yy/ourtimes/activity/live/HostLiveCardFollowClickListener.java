/*
 * Follow button handler on the host card: a logged-in user sends a follow request for the host,
 * while an anonymous user is sent to WXEntryActivity, launched as a dialog and tagged with the
 * follow source.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.model.live.LocalFollowedHostDataMgr;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.wxapi.WXEntryActivity;

class HostLiveCardFollowClickListener implements View.OnClickListener {

    final HostLiveCardFragment fragment;

    HostLiveCardFollowClickListener(HostLiveCardFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (!Config.INSTANCE.isAnonymous()) {
            // Disables the button so repeated taps cannot send the request twice; nothing here
            // turns it back on.
            fragment.followView.setEnabled(false);
            // The surprise-entry click is reported only while eggFollowPending is set.
            if (fragment.eggFollowPending) {
                LiveStatHelper.INSTANCE.reportClickSurpriseEntry("FOLLOW");
            }

            // The last argument is 0 if the local cache already lists the host as followed by the
            // current uid, otherwise 1.
            fragment.userModel.followUserWithSource(fragment.liveModel.getHostUid(), fragment.liveModel.getLid(), 0, CommonStatHelper.FollowFrom.HOST_LIVE_CARD,
                    LocalFollowedHostDataMgr.INSTANCE.isFollowed(LoginSessionManager.getInstance().getUid(), fragment.liveModel.getHostUid()) ? 0 : 1);

        } else {
            WXEntryActivity.launchAsDialog(fragment.getContext(), fragment.liveModel.isLiveValid(), "FOLLOW_" + CommonStatHelper.FollowFrom.HOST_LIVE_CARD);
        }
    }
}
