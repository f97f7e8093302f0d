/*
 * Posted by bind, this logs out any session the SDK reports as valid and then starts the SDK login
 * through loginWithTencent.
 */
package com.yy.android.sharesdk.qweibo;

import android.app.Activity;

class BindTask implements Runnable {
	final QZoneV2Controller controller;
	final Activity activity;

	BindTask(QZoneV2Controller controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (controller.tencent.isSessionValid()) {
			controller.tencent.logout(activity);
		}
		controller.loginWithTencent(activity);
	}
}
