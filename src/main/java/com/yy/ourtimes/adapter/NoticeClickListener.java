/*
 * Click handler for a system notice row that chooses the action from the notice's dataType,
 * compared case-insensitively with NoticeType names. A live-start notice triggers an async
 * live-show lookup, whose result LiveDataCallback or LoadErrorCallback handles on the main thread.
 * Topic, broadcast and activity notices open screens directly, violation notices do nothing, and
 * unknown types show a toast.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.entity.notification.SystemNoticeInfo;
import com.yy.ourtimes.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

class NoticeClickListener implements View.OnClickListener {
    final NoticeRecyclerAdapter.NoticeViewHolder holder;
    final SystemNoticeInfo notice;

    NoticeClickListener(NoticeRecyclerAdapter.NoticeViewHolder holder,SystemNoticeInfo notice) {
        this.holder = holder;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        // A missing notice or type is logged and ignored, since every branch below reads dataType.
        if (this.notice == null || this.notice.dataType == null) {
            Logger.error(TAG, "initListeners : info is null ");
            return;
        }

        if (this.notice.dataType
                .equalsIgnoreCase(NoticeConstants.NoticeType.f_jls_start.toString())) {
            // Both callbacks end in openNoticeTarget, so the tap navigates whether the lookup
            // succeeds or fails.
            holder.owner.userModel.getUserLiveShowData(notice.idolUid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LiveDataCallback(this), new LoadErrorCallback(this));
        } else if (this.notice.dataType
                .equalsIgnoreCase(NoticeConstants.NoticeType
                        .s_op_topic.toString())) {
            FeedTopicActivity.start(holder.owner.activity, notice.topic);
        } else if (this.notice.dataType
                .equalsIgnoreCase(NoticeConstants.NoticeType
                        .s_op_bc.toString()) || this.notice.dataType
                .equalsIgnoreCase(NoticeConstants.NoticeType
                        .s_act.toString())) {
            Logger.info(TAG, " jump to web view url = " +
                    notice.opUrl);
            // Broadcast and activity notices both open their opUrl in the web view.
            WebViewActivity.start2(holder.owner.activity, notice.opUrl, "");
        } else if (this.notice.dataType
                .equalsIgnoreCase(NoticeConstants.NoticeType
                        .s_op_violation
                        .toString())) {
            // violation notices open nothing
        } else { //no case
            ToastUtil.showToast(holder.owner.activity, R.string.unknown_message);
        }
    }

    private static final String TAG = "NoticeRecyclerAdapter";
}
