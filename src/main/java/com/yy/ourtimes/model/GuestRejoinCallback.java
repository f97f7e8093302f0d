/*
 * Handles the reply when a guest rejoins a live room. For the current live it copies the share
 * texts and applies the live info. It then leaves if the reply says the user is live on another
 * device; if the live is still running it requests hands up or down, records the shared lid and
 * handles the link user; otherwise it ends the live with its recommend URL. Failures for the
 * current live go first to handleJoinError and are then mapped by code.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;

class GuestRejoinCallback extends HttpCallback<LiveFullInfo> {

	final LiveModel model;
	final LiveRoomRequests.KickRequest request;
	/**
	 * When true, error 10001 is ignored in onFailure instead of being reported as a recovery
	 * failure.
	 */
	final boolean forceKick;

	GuestRejoinCallback(LiveModel model, Object tag, LiveRoomRequests.KickRequest request, boolean forceKick) {
		super(tag);
		this.model = model;
		this.request = request;
		this.forceKick = forceKick;
	}

	@Override
	public void onSuccess(LiveFullInfo result) {
		Logger.info("LiveModel", "guest rejoin success  ");
		if (model.currentLiveValid(result.lid)) {
			model.shareHeaderText = result.shareText;
			model.shareTextsFallback = result.shareTextMap;

			// The follow flag is captured before applyLiveInfo so the ended-live branch can
			// restore the earlier value.
			boolean hasFollowed = model.liveState.hostUser.isHasFollowed();
			model.liveState.applyLiveInfo(result);
			// The live flag follows startingNow even when liveNow then causes the guest to leave.
			model.liveState.setLive(result.startingNow);

			Logger.info("LiveModel", "lid: %s, is starting now: %b", result.lid, result.startingNow);

			// Checked before the starting and ended branches, so neither of them runs when the
			// live is left.
			if (result.liveNow) {
				Logger.warn("LiveModel", "on other device living now");
				model.leaveLive(0);
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class)
						.onOtherDeviceHost();
				return;
			}

			if (result.startingNow) {
				// 房间还在继续
				if (model.isHostLive()) {
					model.requestHandsUp();
				} else {
					model.requestHandDownAsHost();
				}

				if (result.hasShared) {
					// A lid is added to joinedLids only when the reply says it was shared.
					model.joinedLids.add(result.lid);
				}

				// False is passed here, whereas ReportGuestEnterCallback passes its forceKick.
				model.handleLinkUser(false);
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onRecoverLiveSuccess();
			} else {
				// 房间关播了
				model.liveState.hostUser.setHasFollowed(hasFollowed);
				model.handleLiveEnd(result.lid, result.recommendUrl);
			}
		}
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.error("LiveModel", "guest rejoin failed, code: %d, message: %s", errno, error);
		if (model.currentLiveValid(request.lid)) {
			// When handleJoinError returns true, it has dealt with the code and none of the
			// branches below run.
			if (model.handleJoinError(errno, false)) {
				return;
			}

			if (errno == -26) {
				if (-26 == errno) {
					model.liveConfigProvider.handleError(errno, error);
				}
			} else if (errno == -6) {
				model.handleLiveEnd(request.lid, "");
			} else if (errno == -21) {
				Logger.warn("LiveModel", "on other device living");
				model.leaveLive(0);
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class)
						.onOtherDeviceHost();
			} else if (errno == -16) {
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class)
						.onOtherDeviceJoinedRoom(false);
			} else if (errno == 10002 || errno == 10003) {
				model.exitLiveRoom();
			} else if (forceKick && errno == 10001) {
				// do nothing
			} else {
				// Any code not matched above, including 10001 when forceKick is false, is reported
				// as a recovery failure with the server message.
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onRecoverLiveFailure(error);
			}
		}
	}
}
