/*
 * Handles the result of the link-shortening call made in requestShare, and then posts the weibo.
 * On success the short URL is appended to the text. On a parse failure, an I/O error or an API
 * error, the text goes out with nothing appended. Every post reports through
 * controller.weiboListener, which reads controller.callback.
 */
package com.yy.android.sharesdk.sina;

import com.sina.weibo.sdk.android.WeiboException;
import com.yy.android.sharesdk.core.ShareCallback2;

import java.io.IOException;

/**
 * 缩短链接回调，得到短链接后发布微博
 *
 */
class SinaShareRequestListener implements com.sina.weibo.sdk.android.net.e{
	final SinaController controller;
	/**
	 * Holds the image value that requestShare passes as imgPath, not the shortened link.
	 */
	final String requestUrl;
	final com.sina.weibo.sdk.android.api.c weiboAPI;
	final String mContent;
	final ShareCallback2 callback;
	SinaShareRequestListener(SinaController controller
			, String requestUrl
			, com.sina.weibo.sdk.android.api.c weiboAPI
			, String mContent
			, ShareCallback2 callback){
		this.controller = controller;
		this.requestUrl = requestUrl;
		this.weiboAPI = weiboAPI;
		this.mContent = mContent;
		this.callback = callback;
	}
	@Override
	public void onComplete(String resp) {
		// Starts empty, so if parsing fails nothing is appended and the text is posted alone.
		String shortUrl = "";
		try {
			shortUrl =controller.parseShortUrl(resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Text and short URL are joined directly, with no space or separator.
		post(mContent+shortUrl);
		controller.callback = callback;
	}

	@Override
	public void onIOException(IOException e) {
		e.printStackTrace();
		postWithoutShortUrl();
	}

	@Override
	public void onError(WeiboException e) {
		e.printStackTrace();
		postWithoutShortUrl();
	}

	// When the link cannot be shortened, the post still goes out with the content alone.
	private void postWithoutShortUrl() {
		// The net runnables report to controller.callback, so it must hold this share's callback.
		controller.callback = callback;
		post(mContent);
	}

	private void post(String content) {
		// The image value is tested first as a network image, then as a GIF. When neither test
		// matches, the text is posted with no image.
		if(controller.isNetworkImage(requestUrl)){
			weiboAPI.a(content, requestUrl, null, null,controller.weiboListener);
		}else if(controller.isGifImage(requestUrl)){
			weiboAPI.b(content, requestUrl, null, null,controller.weiboListener);
		}else{
			weiboAPI.a(content, null, null,controller.weiboListener);
		}
	}
}
