/*
 * Stores the size of a fetched hands-up list as liveState.handsUpTotal. It then passes the list to
 * GetHandsUpListCallback observers and signals LiveHandsUpUsers observers with false. A failure
 * only forwards the code and message.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;

import java.util.List;

class HandsUpListCallback extends HttpCallback<List<UserInfo>> {

	final LiveModel model;

	HandsUpListCallback(LiveModel model, Object tag) {
		super(tag);
		this.model = model;
	}

	@Override
	public void onSuccess(List<UserInfo> result) {
		// The count is stored before observers are notified, so handlers that read handsUpTotal
		// see the new value.
		model.liveState.handsUpTotal = FP.size(result);
		Logger.info("LiveModel", "on hands up user count: %d", model.liveState.handsUpTotal);
		// The list is passed on as received, not copied.
		NotificationCenter.INSTANCE.getObserver(LiveCallbacks.GetHandsUpListCallback.class)
				.onGetHandsUpListSuccess(result);
		NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveHandsUpUsers.class).onHandsUpUsersUpdate(false);
	}

	@Override
	public void onFailure(int errno, String error) {
		// A failure leaves handsUpTotal at its previous value.
		Logger.error("LiveModel", "on hands up user list failed, code: %d, message: %s", errno, error);
		NotificationCenter.INSTANCE.getObserver(LiveCallbacks.GetHandsUpListCallback.class)
				.onGetHandsUpListFailed(errno, error);
	}

}
