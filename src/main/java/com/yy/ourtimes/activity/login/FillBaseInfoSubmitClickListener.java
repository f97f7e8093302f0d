/*
 * On click, reports a statistics event tagged with the activity's user source, then asks the
 * activity to submit.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.statistics.LoginStatHelper;

class FillBaseInfoSubmitClickListener implements View.OnClickListener {
    final FillBaseInfoActivity activity;

    FillBaseInfoSubmitClickListener(FillBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reporting comes first, so the click is already recorded before submit runs.
        LoginStatHelper.INSTANCE.reportFillBaseInfoNextClicked(activity.userSource);
        activity.submit();
    }
}
