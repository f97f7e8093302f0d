/*
 * Applies a fetched room roster to the current live: devoted fans, muted guest uids, permanently
 * muted uids and administrators. It then notifies FetchLiveData observers. Replies for a lid that
 * is no longer current are dropped. Failures map -26 to the config provider, -6 to ending the
 * live, and any other code to onFetchLiveDataFailed.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;

import java.util.HashSet;

// 房间数据获取成功或失败时的回调
class QueryLiveDataCallback extends HttpCallback<RoomData.RoomRoster> {

	final LiveModel model;
	/**
	 * Its lid is used to check that the reply still belongs to the current live and also appears
	 * in the logs.
	 */
	final LiveRoomRequests.DeviceRequest request;

	QueryLiveDataCallback(LiveModel model, Object tag, LiveRoomRequests.DeviceRequest request) {
		super(tag);
		this.model = model;
		this.request = request;
	}

	@Override
	public void onSuccess(RoomData.RoomRoster result) {
		Logger.info("LiveModel", "query live show data success, lid: %s", request.lid);

		if (model.currentLiveValid(request.lid)) {
			// applyDevotedFans receives the result even when it is null; observers are notified only
			// for a non-null result.
			model.liveState.applyDevotedFans(result);
			if (result != null) {
				if (result.muteGuestList != null) {
					// The set is replaced, not merged, by a new HashSet built from the list, so
					// duplicate uids collapse. A null list keeps the earlier set.
					model.liveState.mutedUids = new HashSet<>(result.muteGuestList);
				}
				if (result.muteListForever != null) {
					// The same rule applies as for mutedUids: a null list leaves the earlier
					// permanent set in place.
					model.liveState.mutedForeverUids = new HashSet<>(result.muteListForever);
				}
				if (result.managerList != null) {
					// A null managerList leaves the administrators untouched.
					model.addAdministrators(result.managerList);
				}
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.FetchLiveData.class)
						.onFetchLiveDataSuccess(result);
			}
		}
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.error("LiveModel", "query live show data failed, lid: %s, code: %d, message: %s",
				request.lid, errno, error);
		if (model.currentLiveValid(request.lid)) {
			if (errno == -26) {
				if (-26 == errno) {
					model.liveConfigProvider.handleError(errno, error);
				}
			} else if (errno == -6) {
				model.handleLiveEnd(request.lid, "");
			} else {
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.FetchLiveData.class)
						.onFetchLiveDataFailed(error);
			}
		}
	}
}
