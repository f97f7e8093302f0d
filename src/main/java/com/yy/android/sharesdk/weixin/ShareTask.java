/*
 * Runs one share request off the main thread. doInBackground dispatches on the params' share type
 * to the matching static send method of the controller. onPostExecute runs on the main thread and
 * passes the boolean outcome to handleResult, which reports only failures, as code 10.
 */
package com.yy.android.sharesdk.weixin;

import android.os.AsyncTask;

import com.yy.android.sharesdk.entity.ShareParams;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.log.SdkLogger;

class ShareTask extends AsyncTask<ShareParams, Void, Boolean> {
    final WeXinSdkController controller;
    final ShareCallback2 listener;

    ShareTask(WeXinSdkController controller, ShareCallback2 listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(ShareParams... parmas) {
        return share(parmas);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    /**
     * Only the first params object is used, and a null or empty varargs array counts as a failure.
     */
    protected Boolean share(ShareParams... parmas) {
        if (parmas == null || parmas.length <= 0) {
            return false;
        }

        ShareParams param = parmas[0];
        boolean result = false;
        // share type: 0 text, 1 local image, 2 image url, 3 link
        switch (param.shareType) {
            case 0:
                SdkLogger.log("WeXinSdkController", "-- WX share text--");
                result = WeXinSdkController.sendText(controller, param);
                break;
            case 1:
                SdkLogger.log("WeXinSdkController", "-- WX  share local --");
                result = WeXinSdkController.sendLocalFile(controller, param);
                break;
            case 2:
                SdkLogger.log("WeXinSdkController", "-- WX share net url --");
                result = WeXinSdkController.sendNetUrl(controller, param);
                break;
            case 3:
                result = WeXinSdkController.sendMedia(controller, param);
                break;
            // An unknown share type leaves result false, so it is reported as a failure; for
            // example, shareType 4 ends in onFail(10).
            default:
                break;

        }

        return result;
    }

    /**
     * A true result calls nothing on the listener, so success is signalled by the absence of
     * onFail.
     */
    protected void handleResult(Boolean result) {
        if (listener != null) {
            if (!result)
                listener.onFail(10);
        }
    }
};
