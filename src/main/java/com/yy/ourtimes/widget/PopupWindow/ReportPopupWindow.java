/*
 * Bottom menu offering two report types and a cancel entry. One shared click listener serves all
 * three views. The listener set through setReportListener receives a description string through
 * onReport. Touch and dismiss handling come from helper listener classes attached in initView.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ourtimes.R;

public class ReportPopupWindow extends BasePopupWindow {

    View mMenuView;
    ReportListener reportListener;
    TextView tvReportType1;
    TextView tvReportType2;
    /**
     * Created during field initialisation, before the constructor body, so it is ready when
     * initView attaches it.
     */
    private View.OnClickListener itemOnClickListener = new ReportPopupClickListener(this);

    public ReportPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Builds mMenuView first, because setContentView on the next line needs it.
        initView(inflater);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimation);
    }

    private void initView(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.popup_window_report, null);
        mMenuView.setOnTouchListener(new ReportPopupTouchListener(this));
        setOnDismissListener(new ReportPopupDismissListener(this));

        tvReportType1 = (TextView) mMenuView.findViewById(R.id.report_type1);
        tvReportType1.setOnClickListener(itemOnClickListener);
        tvReportType2 = (TextView) mMenuView.findViewById(R.id.report_type2);
        tvReportType2.setOnClickListener(itemOnClickListener);
        mMenuView.findViewById(R.id.report_cancel).setOnClickListener(itemOnClickListener);
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * Gets one string for each chosen report; which text is sent is decided by the click listener.
     */
    public interface ReportListener {
        void onReport(String reportDescription);
    }
}
