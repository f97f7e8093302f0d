/*
 * The controller's initial SDK listener. It only logs each event, so a reply that arrives before
 * any login or share task has replaced it reaches no caller.
 */
package com.yy.android.sharesdk.qweibo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yy.android.sharesdk.log.SdkLogger;

class ShareListener implements IUiListener {
	final QZoneV2Controller controller;

	ShareListener(QZoneV2Controller controller) {
		this.controller = controller;
	}

	@Override
	public void onComplete(Object response) {
		SdkLogger.debug("QZoneV2Controller", "-- QZone share onComplete --");

	}

	@Override
	public void onError(UiError e) {
		if (e != null) {
			SdkLogger.debug("-- QZone share onError | message = %s ,detail = %s-- ", e.errorMessage, e.errorDetail);
		}
	}

	@Override
	public void onCancel() {
		SdkLogger.debug("QZoneV2Controller", "-- QZone share onCancel --");
	}
}
