/*
 * RxJava error callback for the snapshot report: logs the throwable and shows the report-failure
 * toast.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

import rx.functions.Action1;

class ReportErrorAction implements Action1<Throwable> {
    final WatchLiveActivity activity;

    ReportErrorAction(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        showReportError(throwable);
    }

    /**
     * Shows the same toast as a false result in ReportResultAction, so an error and a rejected
     * report look the same to the user.
     */
    public void showReportError(Throwable throwable) {
        Logger.info("WatchLive", "reportWithLiveSnapshot error :" + throwable.toString());
        ToastUtil.showToast(activity.getActivityContext(), R.string.toast_report_fail);
    }
}
