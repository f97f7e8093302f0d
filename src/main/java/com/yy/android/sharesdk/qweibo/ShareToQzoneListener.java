/*
 * Delivers the outcome of a QZone share to the callback captured by its ShareToQzoneTask.
 * Completion reports the controller's token and userInfo as they are when the reply arrives, with
 * an empty extra string. An error reports code 10, and a cancel reports cancel. The task's
 * callback must be non-null.
 */
package com.yy.android.sharesdk.qweibo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yy.android.sharesdk.log.SdkLogger;

class ShareToQzoneListener implements IUiListener {
	final ShareToQzoneTask task;

	ShareToQzoneListener(ShareToQzoneTask task) {
		this.task = task;
	}

	@Override
	public void onComplete(Object response) {
		SdkLogger.debug("QZoneV2Controller", "-- QZone share onComplete --");
		task.callback.onCompleteSuc(task.controller.token, task.controller.userInfo, "");
	}

	@Override
	public void onError(UiError e) {
		if (e != null) {
			SdkLogger.debug("-- QZone share onError | message = %s ,detail = %s-- ", e.errorMessage, e.errorDetail);
		}
		task.callback.onFail(10);

	}

	@Override
	public void onCancel() {
		task.callback.onCancel();
		SdkLogger.debug("QZoneV2Controller", "-- QZone share onCancel --");
	}
}
