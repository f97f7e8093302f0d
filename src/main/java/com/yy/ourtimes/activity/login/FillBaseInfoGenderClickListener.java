/*
 * On each click, builds a new option dialog from the activity's gender options, titles it with a
 * resource string, and shows it over that activity.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.OptionDialog;

class FillBaseInfoGenderClickListener implements View.OnClickListener {
    final FillBaseInfoActivity activity;

    FillBaseInfoGenderClickListener(FillBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionDialog.Builder builder = new OptionDialog.Builder();
        builder.setOptions(activity.genderOptions);
        builder.setMessage(activity.getString(R.string.gender_option_title));
        builder.build().showInActivity(activity);
    }
}
