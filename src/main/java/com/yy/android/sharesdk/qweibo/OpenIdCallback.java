/*
 * Adapts the TencentOpenAPI openid request to AuthCallback. Success hands the result to
 * handleOpenIdResult, while cancel and failure ignore their codes and arguments and route to
 * onCancelled and onFailed.
 */
package com.yy.android.sharesdk.qweibo;

import com.tencent.zone.tauth.http.Callback;

class OpenIdCallback implements Callback {
	final QZoneV2Controller.AuthCallback authCallback;

	OpenIdCallback(QZoneV2Controller.AuthCallback authCallback) {
		this.authCallback = authCallback;
	}

	@Override
	public void onCancel(int resourceId) {
		authCallback.onCancelled();
	}

	@Override
	public void onSuccess(Object obj) {
		authCallback.handleOpenIdResult(obj);
	}

	@Override
	public void onFail(int arg0, String arg1) {
		authCallback.onFailed();
	}
}
