/*
 * Handles the HTTP reply started by fetchUserInfoByUrl. It parses the JSON, builds a
 * QweiboUserInfo, caches it on the controller and reports it together with the controller's token.
 * A null result, a nonzero "ret", a transport error and malformed JSON all end in onFail(16).
 * Unlike the notify tasks, every callback here is called directly and is not posted to the
 * controller's handler.
 */
package com.yy.android.sharesdk.qweibo;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GraphUserInfoCallback implements HttpCallback {

	final QZoneV2Controller controller;
	final ShareCallback2 callback;

	GraphUserInfoCallback(QZoneV2Controller controller, ShareCallback2 callback) {
		this.controller = controller;
		this.callback = callback;
	}

	/**
	 * optString turns missing fields into empty strings. Gender is 1 when the value contains the
	 * MALE_GENDER character, otherwise 2, including when empty. Success passes the controller's token.
	 */
	@Override
	public void onResult(Object result) {
		if (result == null) {
			if (callback != null) {
				callback.onFail(16);
			}
		} else {
			String resultStr = result.toString();
			try {
				JSONObject json = new JSONObject(resultStr);
				// A missing "ret" counts as 0, so only an explicit nonzero code rejects the reply.
				// For example, ret=-1 fails before any field is read.
				if (json.optInt("ret", 0) != 0) {
					if (callback != null) {
						callback.onFail(16);
					}
					return;
				}
				String name = json.optString("nickname");
				String gender = json.optString("gender");
				String url = json.optString("figureurl_qq_2");

				QweiboUserInfo info = new QweiboUserInfo();
				info.setPortraitUrl(url);
				info.setName(name);
				if (gender.contains("男")) {
					info.setGender(1);
				} else {
					info.setGender(2);
				}

				// The profile is cached before the caller is notified, so SuccessNotifyTask and
				// the share listeners report it later.
				controller.userInfo = info;

				if (callback != null) {
					callback.onCompleteSuc(controller.token, info, null);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onFail(16);
				}
			}
		}
	}

	/**
	 * Transport errors use the same code 16 as parse failures, so the caller cannot tell them
	 * apart.
	 */
	@Override
	public void onError(Object error) {
		if (callback != null) {
			callback.onFail(16);
		}
	}
}
