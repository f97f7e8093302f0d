/*
 * Handles the server reply to an add-live request made by the host. Processing stops early if the
 * result is null, the live state is already connected, or the result is flagged liveNow. Otherwise
 * the share texts and the random range are copied into the LiveModel, liveState is reset and
 * refilled for this host, and AddLive observers are told of success. It then either asks observers
 * to confirm a kick or, when autoJoin is set, marks the state connected and starts the media login
 * with the stream id.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.response.RoomData;

class AddLiveCallback extends HttpCallback<RoomData.LiveInfo> {

	final LiveModel model;
	/**
	 * When true and no kick is pending, onSuccess goes on to connect and log into media. It is
	 * also passed to onConfirmKick.
	 */
	final boolean autoJoin;

	AddLiveCallback(LiveModel model, Object tag, boolean autoJoin) {
		super(tag);
		this.model = model;
		this.autoJoin = autoJoin;
	}

	@Override
	public void onSuccess(RoomData.LiveInfo result) {
		if (result == null) {
			Logger.info("LiveModel", "add live failed, result is null");
			// A null result is reported with code 0 and the http_error_unknown string instead of a
			// server code.
			NotificationCenter.INSTANCE.getObserver(LiveCallbacks.AddLive.class)
					.onAddLiveFailure(0, model.context.getString(R.string.http_error_unknown));
			return;
		}

		// A success that arrives after the state is already connected is ignored, so the live
		// state built earlier is not reset.
		if (model.liveState.isConnected()) {
			Logger.info("LiveModel", "already added");
			return;
		}

		if (result.liveNow) {
			Logger.warn("LiveModel", "add live while other living");
			// In this case the state is reset and observers receive onOtherDeviceHost instead of
			// onAddLiveSuccess.
			model.liveState.reset();
			NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class)
					.onOtherDeviceHost();
			return;
		}

		model.shareHeaderText = result.shareText;
		model.shareTextsFallback = result.shareTextMap;
		model.shareTextsByPlatform = result.shareTextEndMap;

		model.randomMin = result.tellMeMinSec;
		model.randomMax = result.tellMeMaxSec;

		// Reset comes before the fields below are filled, so anything it clears is set again from
		// this result.
		model.liveState.reset();

		model.liveState.hostUser = model.userInfoProvider.getUserInfo();
		model.liveState.playing = true;
		model.liveState.liveId = result.lid;
		// The cast keeps only the low 32 bits of the uid.
		model.liveState.streamId = (int) model.getUid();
		model.liveState.setToken(result.token);
		// Only canSetbillboard equal to 1 makes the live private. A value of 0 or any other value
		// leaves it public.
		model.liveState.isPrivate = result.canSetbillboard == 1;
        model.liveState.setVip(result.isVip);

		Logger.info("LiveModel", "add live success, lid: %s,  %b,  %d", result.lid, result.shouldKick, result.canSetbillboard);
		NotificationCenter.INSTANCE.getObserver(LiveCallbacks.AddLive.class).onAddLiveSuccess(result);

		// While a kick is pending, the media login is not started here even if autoJoin is true.
		// Observers decide through onConfirmKick.
		if (result.shouldKick) {
			NotificationCenter.INSTANCE.getObserver(LiveCallbacks.AddLive.class).onConfirmKick(autoJoin);
		} else if (autoJoin) {
			model.liveState.setConnected(true);
			model.loginMedia(model.liveState.streamId);
		}
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.error("LiveModel", "add live failed, code: %d, message: %s", errno, error);

		// 两个错误码一样
		if (errno == -26 && errno == -26) {
			model.liveConfigProvider.handleError(errno, error);
		} else {
			NotificationCenter.INSTANCE.getObserver(LiveCallbacks.AddLive.class).onAddLiveFailure(errno, error);
		}
	}

}
