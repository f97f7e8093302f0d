/*
 * HTTP callback for the praise report sent by LivePraiseReporter; it only logs success or failure
 * and changes no state, so a failed report is not retried.
 */
package com.yy.ourtimes.model.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;

class PraiseReportCallback extends HttpCallback<Object> {
    final LivePraiseReporter outer;

    PraiseReportCallback(LivePraiseReporter livePraiseReporter, Object cls) {
        super(cls);
        this.outer = livePraiseReporter;
    }

    @Override
    public void onSuccess(Object json) {
        Logger.info("LiveModel", "report praise live success");
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        Logger.error("LiveModel", "report praise live failed, code: %d, message: %s",
                     errCode, errMsg);
    }
}
