/*
 * Bottom menu with delete, report, share and cancel entries. All four entries share one click
 * listener. The menu view and the three callback fields are package-visible, so the helper
 * listener classes in this package can reach them. Callers set per-action callbacks through the
 * setters and pick between delete and report with resetView.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ourtimes.R;

public class MorePopupWindow extends BasePopupWindow {

    View mMenuView;
    MoreClickListener deleteListener;
    MoreClickListener shareListener;
    MoreClickListener reportListener;
    private TextView tvDelete;
    private TextView tvReport;
    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initView attaches it to the entries.
     */
    private View.OnClickListener itemOnClickListener = new MorePopupClickListener(this);

    public MorePopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initView must run before setContentView, because initView is where mMenuView gets
        // assigned.
        initView(inflater);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimation);
    }

    private void initView(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.popup_window_more, null);
        // Touch and dismiss behaviour is handed to separate listener classes that hold this
        // window.
        mMenuView.setOnTouchListener(new MorePopupTouchListener(this));
        setOnDismissListener(new MorePopupDismissListener(this));

        tvDelete = (TextView) mMenuView.findViewById(R.id.more_delete);
        tvDelete.setOnClickListener(itemOnClickListener);
        tvReport = (TextView) mMenuView.findViewById(R.id.more_report);
        tvReport.setOnClickListener(itemOnClickListener);
        mMenuView.findViewById(R.id.more_share).setOnClickListener(itemOnClickListener);
        mMenuView.findViewById(R.id.more_cancel).setOnClickListener(itemOnClickListener);
    }

    public void setDeleteListener(MoreClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setShareListener(MoreClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setReportListener(MoreClickListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * Makes exactly one of delete and report visible: delete when mine is true, report otherwise.
     * The share entry is left as it is.
     */
    public void resetView(boolean mine) {
        if (mine) {
            tvDelete.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.GONE);
        } else {
            tvReport.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the share entry; whether delete or report shows is still decided by resetView.
     */
    public void onlyReport() {
        mMenuView.findViewById(R.id.more_share).setVisibility(View.GONE);
    }

    /**
     * Callback with no arguments, one instance for each menu action.
     */
    public interface MoreClickListener {
        void onClick();
    }
}
