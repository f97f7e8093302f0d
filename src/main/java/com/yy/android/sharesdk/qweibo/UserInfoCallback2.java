/*
 * Parses the plain-text reply of TencentOpenAPI.userInfo by character position instead of as JSON.
 * It stores the name and portrait URL on the controller and posts success even when the result is
 * null. Failure and cancel post the matching notices to the same callback.
 */
package com.yy.android.sharesdk.qweibo;

import com.tencent.zone.tauth.http.Callback;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.log.SdkLogger;

class UserInfoCallback2 implements Callback {

	final QZoneV2Controller controller;
	final ShareCallback2 callback;

	UserInfoCallback2(QZoneV2Controller controller, ShareCallback2 callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object object) {
		if (object != null) {
			String info = object.toString();
			SdkLogger.info("QZoneV2Controller", info);
			// The name is the trimmed text between the first colon and the first newline. For
			// example, "a: x\nb: y" gives "x". With no colon, or a newline before the colon, the
			// name stays "".
			int start = info.indexOf(":");
			int changeLine = info.indexOf("\n");
			String name = "";
			if (start != -1 && changeLine > start) {
				name = info.substring(start + 1, changeLine).trim();
				SdkLogger.info("name =  %s", name.trim());
			}
			String url = null;
			start = info.lastIndexOf(":");
			if (start != -1) {
				url = "http" + info.substring(start);
				SdkLogger.debug(" url = %s ", url);
			}
			controller.userInfo = new QweiboUserInfo();
			controller.userInfo.setPortraitUrl(url);
			controller.userInfo.setName(name);
		}
		controller.notifySuccessAsync(callback);
	}

	@Override
	public void onFail(int code, String msg) {
		controller.notifyFailAsync(callback);
	}

	@Override
	public void onCancel(int arg0) {
		controller.notifyCancelAsync(callback);
	}

}
