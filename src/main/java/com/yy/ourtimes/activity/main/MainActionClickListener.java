package com.yy.ourtimes.activity.main;

import android.os.Build;
import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.live.PrepareLiveActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.wxapi.WXEntryActivity;

/**
 * The main action button starts a live, or asks an anonymous user to log in first.
 */
class MainActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Config.INSTANCE.isAnonymous()) {
            WXEntryActivity.launchAsDialogFromEnum(activity, activity.liveModel.isLiveValid(),
                    LoginStatHelper.AnonymousLoginFrom.START_LIVE);
            return;
        }
        // Starting a live requires API 18, as on the topic page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            PrepareLiveActivity.start(activity);
        } else {
            new ConfirmDialog.Builder().hideCancel().setTitle(
                    activity.getString(R.string.live_version_to_old_to_start_live))
                    .setConfirmText(activity.getString(R.string.confirm_got_it))
                    .build().showInActivity(activity);
        }
    }
}
