package com.tencent.weibo.android.component;

import android.view.View;

/**
 * The close window button click listener.
 */  
class WindowCloseClickListener implements View.OnClickListener {
	/**
	 * The outer class's object.
	 */
	final Authorize authorize;

	/**
	 * Construction.
	 * @param authorize the outer class's object.
	 */
	WindowCloseClickListener(final Authorize authorize) {
		this.authorize = authorize;
	}

	@Override
	public void onClick(final View v) {
		// Finishing the outer activity abandons authorization; no token is parsed on this path.
		authorize.finish();
	}
};
