/*
 * Opens the profile selection screen from the base-info activity when clicked.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.activity.photo.SelectProfileActivity;

class FillBaseInfoProfileClickListener implements View.OnClickListener {
    final FillBaseInfoActivity activity;

    FillBaseInfoProfileClickListener(FillBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The 1 is passed to SelectProfileActivity.start unchanged.
        SelectProfileActivity.start(activity, 1);
    }
}
