/*
 * Click handler for the congratulation dialog that opens a fixed web page in WebViewActivity,
 * titled with the rookie-host success string, and then dismisses the dialog.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;

class CongratulationLinkClickListener implements View.OnClickListener {
    final CongratulationDialog dialog;

    CongratulationLinkClickListener(CongratulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start2(dialog.getContext(), "http://web.example/1605/m_326722379322.html", dialog.getString(R.string.userInfo_rookie_host_success));
        dialog.dismiss();
    }
}
