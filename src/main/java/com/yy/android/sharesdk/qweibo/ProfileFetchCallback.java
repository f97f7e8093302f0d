/*
 * Used by authorize when no usable token exists, this wraps the caller's callback. When bind
 * succeeds, it ignores the token it receives and fetches the profile over HTTP using the token
 * that LoginListener stored on the controller. The caller only hears the outcome of that fetch.
 * Bind failures keep their original code and cancels pass straight through, each only when the
 * callback is non-null.
 */
package com.yy.android.sharesdk.qweibo;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;

class ProfileFetchCallback implements ShareCallback2 {
	final QZoneV2Controller controller;
	final ShareCallback2 callback;

	ProfileFetchCallback(QZoneV2Controller controller, ShareCallback2 callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onCompleteSuc(TokenInfo tokenInfo, UserInfo2 info, String extra) {
		// On user has already logged on tencent server currently,
		controller.fetchUserInfoByUrl(callback);
	}

	@Override
	public void onFail(int errCode) {
		if (callback != null) {
			callback.onFail(errCode);
		}
	}

	@Override
	public void onCancel() {
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public boolean isGetCode() {
		return false;
	}
}
