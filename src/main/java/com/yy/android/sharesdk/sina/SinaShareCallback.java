/*
 * Resumes a share after authorization. It keeps the link, text and image URL from the original
 * share call. On success it builds a library token from the token the controller now holds and
 * calls requestShare. Failure codes and cancel go straight to the caller's callback.
 */
package com.yy.android.sharesdk.sina;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;

/**
 * 授权成功后继续分享
 */
class SinaShareCallback implements ShareCallback2 {
	final SinaController controller;
	final String srcLink;
	final String mContent;
	final String imgPath;
	final ShareCallback2 callback;
	SinaShareCallback(SinaController controller, String srcLink, String mContent,String imgPath,ShareCallback2 callback){
		this.controller = controller;
		this.srcLink = srcLink;
		this.mContent = mContent;
		this.imgPath = imgPath;
		this.callback = callback;
	}
	@Override
	public boolean isGetCode() {
		return false;
	}
	@Override
	public void onCompleteSuc(TokenInfo ret, UserInfo2 info, String extraData) {
		// controller.token was set by SinaAuthListener just before this ran, so the library token
		// reflects the new authorization.
		com.sina.weibo.sdk.android.a_2 wToken = controller.createWeiboToken();
		controller.requestShare(srcLink, mContent, imgPath,callback, wToken);
	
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


}
