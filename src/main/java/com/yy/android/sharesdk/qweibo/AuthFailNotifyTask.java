/*
 * Posted by AuthCallback.onFailed, this reports failure code 23 to whichever callback the
 * controller holds at run time, and skips it when that callback is null.
 */
package com.yy.android.sharesdk.qweibo;

class AuthFailNotifyTask implements Runnable {
	/**
	 * Gives access to the controller, so the callback is looked up when the task runs and not when
	 * it is posted.
	 */
	final QZoneV2Controller.AuthCallback authCallback;

	AuthFailNotifyTask(QZoneV2Controller.AuthCallback authCallback) {
		this.authCallback = authCallback;
	}

	@Override
	public void run() {
		if (authCallback.controller.callback != null) {
			authCallback.controller.callback.onFail(23);
		}
	}
}
