/*
 * Reports the outcome of a request to forbid someone from speaking to ForbiddenSomebodySpeak
 * observers. For codes -23 and -24 the server message is replaced with the forbidden_no_permission
 * string.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.LiveCallbacks;

/**
 * This is a raw HttpCallback, so the success result is an untyped Object, which is ignored.
 */
class ForbiddenSpeakCallback extends HttpCallback {

	final LiveModel model;

	ForbiddenSpeakCallback(LiveModel model, Object tag) {
		super(tag);
		this.model = model;
	}

	@Override
	public void onSuccess(Object result) {
		Logger.info("LiveModel", "onForbiddenSomebodySpeakSuccess");
		NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ForbiddenSomebodySpeak.class)
				.onForbiddenSomebodySpeakSuccess();
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.error("LiveModel", "onForbiddenSomebodySpeakFailed, code: %d, message: %s", errno, error);

		// Only the message changes. The original errno still reaches observers, so they can tell
		// -23 from -24.
		if (errno == -23 || errno == -24) {
			error = model.context.getResources().getString(R.string.forbidden_no_permission);
		}

		NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ForbiddenSomebodySpeak.class)
				.onForbiddenSomebodySpeakFailed(errno, error);
	}

}
