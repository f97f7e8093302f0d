/*
 * Touch handler for an in-app follow notice window. A click reports the click statistic, opens the
 * notice's live view through the activity and dismisses the window. The window becoming invisible
 * only dismisses it.
 */
package com.yy.ourtimes.activity;

import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.ScrollWithTouchWindowLayout;

class FollowNoticeClickListener implements ScrollWithTouchWindowLayout.WindowTouchListener {
    final FollowNoticeInfo notice;
    final BaseActivity activity;

    FollowNoticeClickListener(BaseActivity baseActivity, FollowNoticeInfo followNoticeInfo) {
        activity = baseActivity;
        notice = followNoticeInfo;
    }

    @Override
    public void onClickWindow() {
        // The reported uid depends on the notice type: f_share_ls notices report idolDo2Uid, and
        // every other type reports idolUid.
        if (TextHelper.isSameString(notice.getDataType(), NoticeConstants.NoticeType.f_share_ls.toString())) {
            LiveStatHelper.INSTANCE.reportAppInnerPushClick(notice.getDataType(), notice.getIdolDo2Uid());
        } else {
            LiveStatHelper.INSTANCE.reportAppInnerPushClick(notice.getDataType(), notice.getIdolUid());
        }
        activity.openWatchLive(notice);
        activity.touchWindowHelper.dismiss();
    }

    @Override
    public void onWindowInvisibility() {
        activity.touchWindowHelper.dismiss();
    }
}
