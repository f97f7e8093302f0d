/*
 * Receives the users/show response requested by fetchUserInfo. It stores the parsed profile on
 * controller.userInfo, or null when the JSON is bad, and then schedules SinaCompleteRunnable,
 * which reports failure 16 when userInfo is null.
 */
package com.yy.android.sharesdk.sina;

import android.text.TextUtils;

import com.yy.android.sharesdk.core.RequestCallback;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.log.SdkLogger;

/**
 * 收取用户信息回调
 *
 */
class SinaUserInfoListener implements RequestCallback {
	final SinaController controller;
	final ShareCallback2 callback;
	SinaUserInfoListener(SinaController controller,ShareCallback2 callback){
		this.controller = controller;
		this.callback = callback;
	}
	@Override
	public void onResult(Object response) {
		// A null or non-String response returns without scheduling anything, so the caller is not
		// notified.
		if(response != null && (response instanceof String)){
			
			String result = (String)response;
			SdkLogger.info(" response = %s", result);
			
			// An empty reply leaves any earlier userInfo in place, yet the completion is still
			// scheduled.
			if(!TextUtils.isEmpty(result)){
				//保存用户信息到局部变量，登录成功后局部数据结构缓存数据
				controller.userInfo = controller.parseUserInfo(result);
			}
			controller.notifyCallbackAsync(callback);
		}
		
	}
}
