/*
 * Rx subscriber that takes a ProfileStatus.CatStatus and stores its status code in
 * MySelfUserInfoActivity.rookieStatus. When an entry in ROOKIE_ENTRIES has that status, it shows
 * rookieLayout and puts the entry's title string into tv_rookie_tips. onError is inherited from
 * RxUtils.ToastErrorSubscriber, which receives the log tag.
 */
package com.yy.ourtimes.activity.userInfo;

import android.view.View;
import android.widget.TextView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.response.ProfileStatus;
import com.yy.ourtimes.util.RxUtils;

class TalentScoutSubscriber extends RxUtils.ToastErrorSubscriber {

    final MySelfUserInfoActivity activity;

    TalentScoutSubscriber(MySelfUserInfoActivity activity, String logTag) {
        super(logTag);
        this.activity = activity;

    }

    @Override
    public void onNext(Object o) {
        // The cast assumes every emitted item is a CatStatus; any other type throws
        // ClassCastException here.
        applyStatus((ProfileStatus.CatStatus) o);
    }

    public void applyStatus(ProfileStatus.CatStatus status) {
        Logger.debug("MySelfUserInfoActivity", "Talent Scout status: %d", status.status);
        activity.rookieStatus = status.status;

        // Only the first matching entry is applied. If no entry matches, rookieLayout is left as
        // it was.
        for (MySelfUserInfoActivity.TalentScoutLevel entry : MySelfUserInfoActivity.ROOKIE_ENTRIES) {
            if (entry.status == activity.rookieStatus) {
                activity.rookieLayout.setVisibility(View.VISIBLE);
                String tips = activity.getString(entry.titleRes);
                final TextView tipsView = (TextView) activity.findView(R.id.tv_rookie_tips);
                tipsView.setText(tips);
                break;
            }
        }
    }
}
