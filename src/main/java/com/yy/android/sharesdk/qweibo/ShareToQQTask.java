/*
 * Runs on the SDK main handler. It makes a fresh ShareToQQListener the controller's listener, so
 * onActivityResult routes the reply to this share, and then launches the QQ share with the
 * prepared bundle. When tencent is null it does nothing and the callback is never called.
 */
package com.yy.android.sharesdk.qweibo;

import android.app.Activity;
import android.os.Bundle;

import com.yy.android.sharesdk.core.ShareCallback2;

class ShareToQQTask implements Runnable {
	final QZoneV2Controller controller;
	final ShareCallback2 callback;
	final Activity activity;
	final Bundle bundle;

	ShareToQQTask(QZoneV2Controller controller, ShareCallback2 callback, Activity activity, Bundle bundle) {
		this.controller = controller;
		this.callback = callback;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		if (controller.tencent != null) {
			controller.listener = new ShareToQQListener(this);
			controller.tencent.shareToQQ(activity, bundle, controller.listener);
		}
	}
}
