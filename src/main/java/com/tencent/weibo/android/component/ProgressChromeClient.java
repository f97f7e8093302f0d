package com.tencent.weibo.android.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.android.sharesdk.log.SdkLogger;

/**
 * The windows progress chrome client.
 */
class ProgressChromeClient extends WebChromeClient {
	/**
	 * The outer class's object.
	 */
	final Authorize authorize;

	/**
	 * Construction.
	 * @param authorize the outer class's object.
	 */
	ProgressChromeClient(final Authorize authorize) {
		super();
		this.authorize = authorize;
	}

	@Override
	public void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress is only logged; it never drives the loading dialog, which the page callbacks
		// dismiss.
		SdkLogger.log("Authorize", " Authorize newProgress = %s", newProgress);
	}
}
