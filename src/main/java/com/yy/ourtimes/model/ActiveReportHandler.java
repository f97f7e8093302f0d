/*
 * HTTP callback for an activity report. On success it uses the owning login model's context to
 * record in app preferences that the report was made. On failure it only logs the code and message
 * and records nothing.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.util.AppPreferences;

class ActiveReportHandler extends HttpCallback<Object> {

    final LoginModel parent;

    ActiveReportHandler(LoginModel parent, Object tag) {
        super(tag);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("LoginModel", "active report success");
        AppPreferences.setHasReportActive(parent.context);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.info("LoginModel", "active report failed, code: %d, message: %s", code, message);
    }
}
