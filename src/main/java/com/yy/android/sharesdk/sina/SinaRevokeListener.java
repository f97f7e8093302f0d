/*
 * Handles the reply to the revoke request sent by revokeAuth. Only a non-null String is logged and
 * passed to controller.isRevokeSuccess, and no caller callback is notified.
 */
package com.yy.android.sharesdk.sina;

import com.yy.android.sharesdk.core.RequestCallback;
import com.yy.android.sharesdk.log.SdkLogger;

/**
 * 撤销授权回调
 *
 */
class SinaRevokeListener implements RequestCallback {
	final SinaController controller;
	SinaRevokeListener(SinaController controller){
		this.controller = controller;
	}
	@Override
	public void onResult(Object response) {
		if(response != null && (response instanceof String)){
			String result = (String)response;
			SdkLogger.debug(" response = %s", result);
			if(result != null){
				controller.isRevokeSuccess(result);
			}
		}
		
	}
}
