/*
 * Links authorization to the user-info fetch. On success it ignores the token passed in and calls
 * controller.fetchUserInfo with the saved activity and the caller's callback, so the caller hears
 * success only after the profile arrives. Failure codes and cancel are forwarded unchanged.
 */
package com.yy.android.sharesdk.sina;

import android.app.Activity;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;

/** 新浪授权成功后，默认直接调用拉取用户信息接口
 *
 */
class SinaLoginCallback implements ShareCallback2 {
	final SinaController controller;
	final Activity activity;
	final ShareCallback2 callback;
	SinaLoginCallback(SinaController controller,Activity activity,ShareCallback2 callback){
		this.controller = controller;
		this.activity = activity;
		this.callback = callback;
	}
	@Override
	public void onCompleteSuc(TokenInfo ret, UserInfo2 info, String extraData) {
		// The token is already on the controller, because SinaAuthListener stores it before
		// calling this.
		controller.fetchUserInfo(activity, callback);
	}
	@Override
	public void onFail(int errCode) {
		if(callback != null){
			callback.onFail(errCode);
		}
	}
	@Override
	public void onCancel() {
		if(callback != null){
			callback.onCancel();
		}
		
	}
	@Override
	public boolean isGetCode() {
		return false;
	}
}
