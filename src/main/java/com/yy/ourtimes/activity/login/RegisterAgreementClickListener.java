/*
 * Opens the user agreement page in the app's web view screen, titled with the agreement resource
 * string.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;

class RegisterAgreementClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterAgreementClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The page address is fixed in this call, so moving the agreement page means editing it
        // here.
        WebViewActivity.start2(activity, "http://app.example/s/static/share/agreement.html",
                activity.getString(R.string.settings_me_agree));
    }
}
