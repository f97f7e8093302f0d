/*
 * Runs on the SDK main handler. It makes a fresh ShareToQzoneListener the controller's listener
 * before launching the QZone share, so onActivityResult routes the SDK reply here. When tencent is
 * null the share is skipped and the callback is never called.
 */
package com.yy.android.sharesdk.qweibo;

import android.app.Activity;
import android.os.Bundle;

import com.yy.android.sharesdk.core.ShareCallback2;

class ShareToQzoneTask implements Runnable {
	final QZoneV2Controller controller;
	final ShareCallback2 callback;
	final Activity activity;
	final Bundle bundle;

	ShareToQzoneTask(QZoneV2Controller controller, ShareCallback2 callback, Activity activity, Bundle bundle) {
		this.controller = controller;
		this.callback = callback;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		if (controller.tencent != null) {
			controller.listener = new ShareToQzoneListener(this);
			controller.tencent.shareToQzone(activity, bundle, controller.listener);
		}
	}
}
