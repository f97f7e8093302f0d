/*
 * Receives the SDK login result started by loginWithTencent. On success it builds a
 * QweiboCodeTokenInfo from the JSON reply, records the openid on the controller, persists the
 * token through shareContext and posts success. An empty token, any parsing exception or an SDK
 * error posts failure, and a user cancel posts cancel. Every notice goes to controller.callback,
 * the value stored by the latest bind.
 */
package com.yy.android.sharesdk.qweibo;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.json.JSONTokener;

class LoginListener implements IUiListener {
	final QZoneV2Controller controller;

	LoginListener(QZoneV2Controller controller) {
		this.controller = controller;
	}

	@Override
	public void onComplete(Object response) {
		try {
			Log.e("devuser", " tencent.login onComplete ");
			// getString throws when a key is missing, and a reply that is not an object fails the
			// cast. A null response also throws here. Each of these cases lands in the catch and
			// reports failure.
			JSONTokener jsonParser = new JSONTokener(response.toString());
			JSONObject object = (JSONObject) jsonParser.nextValue();

			String accessToken = object.getString("access_token");
			String expires_in = object.getString("expires_in");
			// The openId is written to the controller before the token is checked, so it changes
			// even when the access token turns out to be empty.
			controller.openId = object.getString("openid");

			if (!TextUtils.isEmpty(accessToken)) {
				controller.token = new QweiboCodeTokenInfo();
				controller.token.setAppId(controller.getAppKey());
				controller.token.setAccessToken(accessToken);
				controller.token.setOpenId(controller.openId);
				// Only all-digit values are parsed. For example, "7776000" becomes 7776000, while
				// "" or "-1" leaves the expiry unset and avoids a NumberFormatException.
				if (expires_in.matches("[0-9]+")) {
					controller.token.setExpiresIn(Long.parseLong(expires_in));
				}
				// The auth time is stored in seconds (milliseconds divided by 1000), which is the
				// same unit as expires_in.
				controller.token.setAuthTime(System.currentTimeMillis() / 1000);
				controller.shareContext.saveToken(controller.token, controller.getPlatformType());
				controller.notifySuccessAsync(controller.callback);
			} else {
				controller.notifyFailAsync(controller.callback);
			}
		} catch (Exception e) {
			controller.notifyFailAsync(controller.callback);
		}
	}

	@Override
	public void onError(UiError e) {
		controller.notifyFailAsync(controller.callback);
	}

	@Override
	public void onCancel() {
		controller.notifyCancelAsync(controller.callback);
	}
}
