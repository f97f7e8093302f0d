/*
 * Handles the reply to the activity entrance request. On success the model's activityInfo is
 * replaced with whatever arrives, including null, and the entrance and target URLs are logged. On
 * failure only an error is logged, and activityInfo keeps its previous value.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.ActivityInfo2;

class ActivityEntranceCallback extends HttpCallback<ActivityInfo2> {
    final LiveModel model;

    ActivityEntranceCallback(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(ActivityInfo2 info) {
        model.activityInfo = info;
        if (info != null) {
            Logger.info("LiveModel", "get activity :" + info.getEntranceUrl() + " " + info.getTargetUrl());
        } else {
            Logger.info("LiveModel", "get activity : null");
        }
    }

    @Override
    public void onFailure(int pResultCode, String pMessage) {
        Logger.error("LiveModel", String.format("on get activity entrance error %d, %s", pResultCode, pMessage));
    }
}
