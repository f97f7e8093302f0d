/*
 * Posted by notifyCancelAsync, this delivers onCancel to the callback captured at post time, not
 * to the controller's current one, and skips it when that callback is null.
 */
package com.yy.android.sharesdk.qweibo;

import com.yy.android.sharesdk.core.ShareCallback2;

class CancelNotifyTask implements Runnable {
	final QZoneV2Controller controller;
	final ShareCallback2 callback;

	CancelNotifyTask(QZoneV2Controller controller, ShareCallback2 callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
