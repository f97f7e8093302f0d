/*
 * Chooses where a type-2 intro jump lands, based on the user's live data. A non-empty lid opens
 * that live room with TOPIC_LIST as the source. Null data or an empty lid falls back to the
 * profile page for the user id in jumpData.
 */
package com.yy.ourtimes.adapter.feed;

import android.text.TextUtils;

import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.statistics.LiveStatHelper;

import rx.functions.Action1;

class LiveShowCallback implements Action1<UserModel.UserLiveShowData> {
    final IntroJumpListener owner;

    LiveShowCallback(IntroJumpListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(UserModel.UserLiveShowData userLiveShowData) {
        onLiveData(userLiveShowData);
    }

    public void onLiveData(UserModel.UserLiveShowData userLiveShowData) {
        // Null data counts as not live, so it leads to the profile page rather than failing.
        if (userLiveShowData != null && !TextUtils.isEmpty(userLiveShowData.getLid())) {
            // 可以跳转到直播间
            WatchLiveActivity.start(owner.holder.outer.hostContext, new WatchLiveInfo(userLiveShowData.getLid()),
                    LiveStatHelper.WatchLiveFrom.TOPIC_LIST);
        } else {
            // 只能跳个人页
            OthersUserInfoActivity.start(owner.holder.outer.hostContext, Long.parseLong(owner.item.jumpData),
                    false, false);
        }
    }
}
