package com.tencent.weibo.android.component;

import android.content.DialogInterface;

/**
 * The dialog exit button click listener.
 */
class DialogExitClickListener implements DialogInterface.OnClickListener {
	/**
	 * The outer class's object.
	 */
	final Authorize authorize;

	/**
	 * Construction.
	 * @param authorize the outer class's object.
	 */
	DialogExitClickListener(final Authorize authorize) {
		this.authorize = authorize;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Exiting closes the whole authorization activity, not just this dialog.
		authorize.finish();
	}
};
