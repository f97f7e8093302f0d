/*
 * Success callback for the live-show lookup that a notice click starts. It stores the loaded live
 * id on the notice, or an empty one, then opens the notice's target.
 */
package com.yy.ourtimes.adapter;

import android.text.TextUtils;

import com.yy.ourtimes.model.UserModel;

import rx.functions.Action1;

class LiveDataCallback implements Action1  {
    final NoticeClickListener parent;

    LiveDataCallback(NoticeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void call(Object o) {
        onLiveDataLoaded((UserModel.UserLiveShowData)o);
    }

    public void onLiveDataLoaded(UserModel.UserLiveShowData userLiveShowData) {
        if (userLiveShowData != null && !TextUtils.isEmpty(userLiveShowData.getLid())) {
            parent.notice.lid = userLiveShowData.getLid();
            parent.holder.openNoticeTarget(parent.notice);
        } else {
            parent.notice.lid = "";
            parent.holder.openNoticeTarget(parent.notice);
        }
    }
}
