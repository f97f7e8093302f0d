/*
 * Handles taps on the report menu. It dismisses the menu, then passes the text of the tapped
 * reason view, first or second, to the report listener. Other ids only dismiss.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.View;

import com.yy.ourtimes.R;

class ReportPopupClickListener implements View.OnClickListener {

    private final ReportPopupWindow window;

    ReportPopupClickListener(ReportPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        switch (v.getId()) {
            case R.id.report_type1:
                //举报
                window.reportListener.onReport(window.tvReportType1.getText().toString());
                break;
            case R.id.report_type2:
                //举报
                window.reportListener.onReport(window.tvReportType2.getText().toString());
                break;

            default:
                break;
        }
    }
}
