/*
 * Handles taps on the topic live icon. Anonymous users get the login dialog, which receives
 * liveModel4's live-valid flag and the start-live source, and nothing else happens. Signed-in
 * users on API 18 (JELLY_BEAN_MR2) or newer open PrepareLiveActivity with the hash-prefixed topic
 * title. Older devices instead get a one-button confirm dialog saying the version is too old.
 */
package com.yy.ourtimes.activity.feed;

import android.os.Build;
import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.live.PrepareLiveActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.wxapi.WXEntryActivity;

class FeedTopicLiveClickListener implements View.OnClickListener {
    final FeedTopicActivity activity;

    FeedTopicLiveClickListener(FeedTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Config.INSTANCE.isAnonymous()) {
            WXEntryActivity.launchAsDialogFromEnum(
                activity,
                activity.liveModel4.isLiveValid(),
                LoginStatHelper.AnonymousLoginFrom.START_LIVE);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            PrepareLiveActivity.startWithTitle(activity, TextHelper.addHashPrefix(activity.topicTitle));
        } else {
            new ConfirmDialog.Builder().hideCancel().setTitle(
                activity.getString(R.string.live_version_to_old_to_start_live))
                .setConfirmText(activity.getString(R.string.confirm_got_it))
                .build().showInActivity(activity);
        }
    }
}
