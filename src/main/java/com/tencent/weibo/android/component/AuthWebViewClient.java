/*
 * Watches the authorization web view for a URL containing "access_token" and passes it to
 * authorize.jumpResultParser while authorize.isShow is false. The same check runs when a page
 * starts, when navigation is intercepted and when a page finishes; the start and finish hooks also
 * cancel the progress dialog if it is showing.
 */
package com.tencent.weibo.android.component;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.android.sharesdk.log.SdkLogger;

/**
 * The auth web page load response listener.
 */
class AuthWebViewClient extends WebViewClient {
	/**
	 * The outer class's object.
	 */
	final Authorize authorize;

	/**
	 * Construction.
	 * @param authorize the outer class's object.
	 */
	AuthWebViewClient(final Authorize authorize) {
		super();
		this.authorize = authorize;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		SdkLogger.log("Authorize page finished = %s ", url);
		if (-1 != url.indexOf("access_token") && !authorize.isShow) {
			authorize.jumpResultParser(url);
		}

		if (null != authorize.dialog && authorize.dialog.isShowing()) {
			// Checked for null first, since the dialog may not exist yet.
			authorize.dialog.cancel();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		if (-1 != url.indexOf("access_token") && !authorize.isShow) {
			authorize.jumpResultParser(url);
		}

		// Returning false lets the WebView load the URL itself, so onPageStarted and
		// onPageFinished still fire for it.
		return false;
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		SdkLogger.log("Authorize,,onPageStarted, page start = %s ", url);
		if (-1 != url.indexOf("access_token") && !authorize.isShow) {
			authorize.jumpResultParser(url);
		}
		if (null != authorize.dialog && authorize.dialog.isShowing()) {
			authorize.dialog.cancel();
		}
	}
}
