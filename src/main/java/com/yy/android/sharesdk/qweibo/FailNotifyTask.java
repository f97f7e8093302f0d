/*
 * Posted by notifyFailAsync, this delivers onFail with code 16 to the callback captured at post
 * time, and skips it when that callback is null.
 */
package com.yy.android.sharesdk.qweibo;

import com.yy.android.sharesdk.core.ShareCallback2;

class FailNotifyTask implements Runnable {
	final QZoneV2Controller controller;
	final ShareCallback2 callback;

	FailNotifyTask(QZoneV2Controller controller, ShareCallback2 callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onFail(16);
		}
	}
}
