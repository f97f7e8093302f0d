/*
 * Success callback for the live-show lookup. It copies the idol's current lid into the follow
 * notice and then opens it through the receiver, so a notice that is no longer live leads to the
 * profile screen instead of a live room.
 */
package com.yy.ourtimes.push;

import android.text.TextUtils;

import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.model.UserModel;

import rx.functions.Action1;

class LiveShowSuccessAction implements Action1 {

    final YYNotificationReceiver receiver;
    final FollowNoticeInfo info;

    LiveShowSuccessAction(YYNotificationReceiver receiver, FollowNoticeInfo info) {
        this.receiver = receiver;
        this.info = info;
    }

    @Override
    public void call(Object o) {
        // Action1 is used raw, so the result is cast from Object.
        handleLiveShow((UserModel.UserLiveShowData)o);
    }

    /** 获取用户直播信息，start watch live */
    public void handleLiveShow(UserModel.UserLiveShowData userLiveShowData) {
        // Null data or an empty lid sets the lid to "". In startFollowNotice an empty lid opens
        // OthersUserInfoActivity when the app is running, instead of WatchLiveActivity.
        if (userLiveShowData != null && !TextUtils.isEmpty(userLiveShowData.getLid())) {
            info.setLid(userLiveShowData.getLid()); // set lid
            receiver.startFollowNotice(info);
        } else {
            info.setLid("");
            receiver.startFollowNotice(info);
        }
    }

}
