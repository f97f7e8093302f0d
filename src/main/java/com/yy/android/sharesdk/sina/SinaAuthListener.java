/*
 * Receives the outcome of the authorization dialog through the Weibo library listener interface.
 * On success it builds a fresh SinaTokenInfo from the result Bundle, stores it on the controller,
 * saves it through the share context when one exists and passes it to the callback. An exception
 * maps to failure code 6, a dialog error to 8, and a cancel is forwarded as is.
 */
package com.yy.android.sharesdk.sina;

import android.os.Bundle;

import com.sina.weibo.sdk.android.WeiboDialogError;
import com.sina.weibo.sdk.android.WeiboException;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.log.SdkLogger;

/**
 * 新浪微博授权回调
 *
 */
class SinaAuthListener implements com.sina.weibo.sdk.android.d{
	final SinaController controller;
	final ShareCallback2 callback;
	SinaAuthListener(SinaController controller, ShareCallback2 callback){
		this.controller = controller;
		this.callback = callback;
	}
    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String remindIn = values.getString("remind_in");
        String uid = values.getString("uid");
        long nowSec = System.currentTimeMillis()/1000;
        SdkLogger.debug(" expires_in = %s , uid = %s,createAt = %s ,remindIn = %s"
           		,expires_in, uid,nowSec,remindIn);
        // A new object replaces any older token, so none of its previous fields survive.
        controller.token = new SinaTokenInfo();
        controller.token.setUid(uid);
        controller.token.setExpiresIn(expires_in);
        controller.token.setToken(token);
        // authTime must be in seconds to match the arithmetic in SinaTokenInfo.isTokenValid.
        controller.token.setAuthTime(nowSec);
        
        controller.token.setRemindIn(remindIn);
        if(controller.shareContext != null){
        	// It is saved under controller.getTokenKey(), the same key that loadToken reads, so a
        	// later controller can restore it.
        	controller.shareContext.saveToken(controller.token, controller.getTokenKey());
        }
        
		if(callback != null){
			callback.onCompleteSuc(controller.token, null, null);
		}
       
    }

    @Override
    public void onWeiboException(WeiboException arg0) {
    	if(callback != null){
			callback.onFail(6);
		}
    }

    @Override
    public void onError(WeiboDialogError arg0) {
    	if(callback != null){
			callback.onFail(8);
		}
    }

    @Override
    public void onCancel() {
    	if(callback != null){
			callback.onCancel();
		}
    }
}
