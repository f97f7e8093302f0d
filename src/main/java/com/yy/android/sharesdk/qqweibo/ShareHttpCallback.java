package com.yy.android.sharesdk.qqweibo;

import com.tencent.weibo.android.model.ModelResult;
import com.tencent.weibo.android.network.HttpCallback;
import com.yy.android.sharesdk.log.SdkLogger;

/**
 * Turns the SDK's HTTP result for a post into one of three tasks. Each task is posted to
 * controller.handler and, when it runs, reports to the controller's pendingCallback.
 */
class ShareHttpCallback implements HttpCallback {
    final QWeiboSdkController controller;

    ShareHttpCallback(QWeiboSdkController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Object object) {
        SdkLogger.info("QWeiboSdkController", "-- HttpCallback onResult  --");
        // A null result posts no task, so the share gets no callback.
        if (object != null) {
            ModelResult result = (ModelResult) object;
            // Expiry is checked before success, so an expired result always produces the failure-9
            // task.
            if (result.isExpires()) {

                SdkLogger.info("QWeiboSdkController", " --  HttpCallback expires -- ");
                controller.handler.post(new ExpiredResultTask(this));

            } else if (result.isSuccess()) {

                SdkLogger.info("QWeiboSdkController", " HttpCallback -- success -- ");
                controller.handler.post(new SuccessResultTask(this, result));

            } else {
                controller.handler.post(new FailResultTask(this));
            }

        }

    }

}
