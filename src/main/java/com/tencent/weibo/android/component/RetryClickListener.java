package com.tencent.weibo.android.component;

import android.content.DialogInterface;
import android.os.Message;

import com.tencent.weibo.android.api.util.Util;

/**
 * The error dialog retry button click listener.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
	/**
	 * The outer class's object.
	 */
	final Authorize authorize;

	/**
	 * Construction.
	 * @param authorize the outer class's object.
	 */
	RetryClickListener(final Authorize authorize) {
		this.authorize = authorize;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Reload the auth page only when a network is available; otherwise post message 100 so the
		// handler shows the error dialog again.
		if (Util.isNetworkAvailable(authorize)) {
 			authorize.webView.loadUrl(authorize.path);
		} else {
			final Message msg = Message.obtain();
			msg.what = 100;
			authorize.handle.sendMessage(msg);
		}
	}
};
