/*
 * Receives the outcome of the final post from the Weibo library. Each outcome is wrapped in a
 * runnable and posted to controller.handler, so the callback runs on the handler's thread. A
 * completed post goes to SinaNetCompleteRunnable, an I/O failure to SinaNetIOErrorRunnable (code
 * 7), and an API error to SinaNetErrorRunnable (the parsed code or 6).
 */
package com.yy.android.sharesdk.sina;

import com.sina.weibo.sdk.android.WeiboException;
import com.yy.android.sharesdk.log.SdkLogger;

import java.io.IOException;

/**
 * 分享微博回调
 *
 */
class SinaNetListener implements com.sina.weibo.sdk.android.net.e{
	final SinaController controller;
	SinaNetListener(SinaController controller){
		this.controller = controller;
	}
	@Override
	public void onComplete(String response) {
		SdkLogger.info("SinaSdkController", "-- share  onComplete--");
		
		controller.handler.post(new SinaNetCompleteRunnable(this, response));
		
	}
	@Override
	public void onIOException(IOException ioexception) {
		SdkLogger.info("SinaSdkController", "-- share onIOException --");
		controller.handler.post(new SinaNetIOErrorRunnable(this));
	}
	@Override
	public void onError(WeiboException exception) {
		SdkLogger.info("-- share onError  %s --",  exception.getMessage());
		controller.handler.post(new SinaNetErrorRunnable(this, exception));
	}
}
