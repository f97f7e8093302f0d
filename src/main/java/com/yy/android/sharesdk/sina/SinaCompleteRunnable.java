/*
 * Posted to the controller's handler once a user-info request has finished. It reports failure
 * code 16 when controller.userInfo is null, and otherwise passes the controller's token and user
 * info to the callback.
 */
package com.yy.android.sharesdk.sina;

import com.yy.android.sharesdk.core.ShareCallback2;

/**
 * 收取用户信息后统一的回调，
 * 没有取得用户信息则返回失败，否则返回成功
 *
 */
class SinaCompleteRunnable implements Runnable {
	final SinaController controller;
	final ShareCallback2 callback;
	SinaCompleteRunnable(SinaController controller,ShareCallback2 callback){
		this.controller = controller;
		this.callback = callback;
	}
	@Override
	public void run() {
		if(callback != null){
			if(controller.userInfo == null){
				callback.onFail(16);
			}else{
				callback.onCompleteSuc(controller.token, controller.userInfo, null);
			}
			
		}
	}
}
