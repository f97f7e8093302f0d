package com.tencent.weibo.android.component;

import android.os.Handler;
import android.os.Message;

/**
 * The show dialog ui handler.
 */
class ShowDialogHandler extends Handler {
	/**
	 * The outer class's object.
	 */
	final Authorize authorize;

	/**
	 * Construction.
	 * @param authorize the outer class's object.
	 */
	ShowDialogHandler(final Authorize authorize) {
		super();
		this.authorize = authorize;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// RetryClickListener sends 100 when no network is available; other codes are ignored.
		case 100:
			// show the error dialog
			authorize.showDialog(4);
			break;
		default:
			break;
		}
	}
}
