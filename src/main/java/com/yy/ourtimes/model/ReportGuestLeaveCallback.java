/*
 * Logs the outcome of reporting that a guest left. Nothing else reacts to either result, so a
 * failed report is not retried here and no observer is told.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;

class ReportGuestLeaveCallback extends HttpCallback {
    final LiveModel model;

    ReportGuestLeaveCallback(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("LiveModel", "report guest leave success");
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "report guest leave failed, code: %d, message: %s", code, message);
    }
}
