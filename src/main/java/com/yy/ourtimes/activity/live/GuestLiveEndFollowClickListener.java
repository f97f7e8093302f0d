/*
 * Toggles following of the ended live's host from the end screen: a checked button cancels the
 * follow, while an unchecked one follows, reports the click and closes the activity.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;

class GuestLiveEndFollowClickListener implements View.OnClickListener {
        final GuestLiveEndView guestLiveEndView;

        GuestLiveEndFollowClickListener(GuestLiveEndView gueGuestLiveEndView) {
            this.guestLiveEndView = gueGuestLiveEndView;
        }

        @Override
        public void onClick(View v) {
            if (guestLiveEndView.followButton.isChecked()) {
                guestLiveEndView.userModel.cancelFollow(guestLiveEndView.uid, 0, CommonStatHelper.FollowFrom.LIVE_END);
            } else {
                // 在直播结束页关注，在这里上报统计
                LiveStatHelper.INSTANCE.reportClickFollowBtnWhenLiveEnd();
                guestLiveEndView.userModel.followUser(guestLiveEndView.uid, 0, CommonStatHelper.FollowFrom.LIVE_END, 0);

                if (guestLiveEndView.activity != null) {
                    guestLiveEndView.activity.finish();
                }
            }
            // Stays disabled until one of GuestLiveEndView's success callbacks re-enables it,
            // which stops a second request while one is pending.
            guestLiveEndView.followButton.setEnabled(false);
        }
    }
