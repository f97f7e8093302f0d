package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;

/**
 * Fire-and-forget report: both outcomes are only logged, and no observer is notified.
 */
class ReportLonelyHandler extends HttpCallback<Object> {

    final LiveModel model;

    ReportLonelyHandler(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.debug("LiveModel", "Report lonely success");
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "on hands up user list failed, code: %d, message: %s", code, message);
    }
}
