/*
 * Posted by notifySuccessAsync, this reads the controller's token and userInfo when it runs rather
 * than when posted, so changes made in between are reported. A null callback is skipped.
 */
package com.yy.android.sharesdk.qweibo;

import com.yy.android.sharesdk.core.ShareCallback2;

class SuccessNotifyTask implements Runnable {
	final QZoneV2Controller controller;
	final ShareCallback2 callback;

	SuccessNotifyTask(QZoneV2Controller controller, ShareCallback2 callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onCompleteSuc(controller.token, controller.userInfo, null);
		}
	}
}
