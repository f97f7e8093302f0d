/*
 * RxJava result callback that shows the success toast for a true result and the failure toast for
 * false.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

import rx.functions.Action1;

class ReportResultAction implements Action1<Boolean> {
    final WatchLiveActivity activity;

    ReportResultAction(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean aBoolean) {
        showReportResult(aBoolean);
    }

    /**
     * The if unboxes the Boolean, so a null value throws NullPointerException instead of choosing
     * a toast.
     */
    public void showReportResult(Boolean aBoolean) {
        if (aBoolean) {
            ToastUtil.showToast(activity.getActivityContext(), R.string.toast_report_success);
        } else {
            ToastUtil.showToast(activity.getActivityContext(), R.string.toast_report_fail);
        }
    }
}
