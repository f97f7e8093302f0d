/*
 * Handles the server reply to a guest entering a live room. For the current live, the share texts
 * and live info are applied. If the live is running, a non-empty token is stored, the shared lid
 * is recorded, the join is completed, online users are queried and the link user is handled. If it
 * has ended, the follow flag is set from the reply and the live is ended. Failures go to
 * handleJoinError first and are then mapped by code to ending the live, leaving, an other-device
 * notice or a join failure.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.statistics.LiveStatHelper;

/**
 * Handles the guest-enter report. statEnabled gates the ZalsaZa join and enter stats, and forceKick
 * gates the hands up/down request.
 */
class ReportGuestEnterCallback extends HttpCallback<LiveFullInfo> {

	final LiveModel model;
	final boolean forceKick;
	final boolean statEnabled;
	/**
	 * The lid this enter was sent for. Unlike result.lid it is available in onFailure, and it is
	 * the lid the ended branch passes to handleLiveEnd.
	 */
	final String lid;

	ReportGuestEnterCallback(LiveModel model, Object tag, boolean forceKick, boolean statEnabled,
			String lid) {
		super(tag);
		this.model = model;
		this.forceKick = forceKick;
		this.statEnabled = statEnabled;
		this.lid = lid;
	}

	@Override
	public void onSuccess(final LiveFullInfo result) {
		Logger.info("LiveModel", "report guest enter success, forceKick: %b, isStartingNow: %b， hotRate: %d",
				forceKick, result.startingNow, result.hotRate);
		if (model.currentLiveValid(result.lid)) {
			model.shareHeaderText = result.shareText;
			model.shareTextsFallback = result.shareTextMap;
			model.liveState.applyLiveInfo(result);
			model.liveState.setLive(result.startingNow);

			if (result.startingNow) {
				// An empty token leaves the token already stored in liveState unchanged.
				if (!FP.empty(result.token))
					model.liveState.setToken(result.token);

                if (forceKick) {
					if (model.isHostLive()) {
						model.requestHandsUp();
					} else {
						model.requestHandDownAsHost();
					}
				}

				if (result.hasShared) {
					model.joinedLids.add(result.lid);
				}

				// handleJoinSuccess is called with false here and with true in StartLiveCallback.
				model.handleJoinSuccess(false);
				model.queryOnlineUsers();
				if (statEnabled) {
					// The media login uses result.sid from the reply, not liveState.streamId.
					model.loginMedia(result.sid);
					LiveStatHelper.enterGuestLive(result.lid, result.sid, result.uid);
				}
				model.handleLinkUser(forceKick);
			} else {
				// The follow flag comes from this reply, whereas GuestRejoinCallback restores the
				// value held before applyLiveInfo.
				model.liveState.hostUser.setHasFollowed(result.hasFollowed);
				model.handleLiveEnd(lid, result.recommendUrl);
			}

            // This runs for both running and ended lives, after their own handling.
            model.updateCurrentWatchLiveInfo();
		}
	}

	@Override
    public void onFailure(int errno, String error) {
		Logger.error("LiveModel", "report guest enter failed, forceKick: %b, code: %d, message: %s",
				forceKick, errno, error);
		if (model.currentLiveValid(lid)) {
			if (model.handleJoinError(errno, statEnabled)) {
				return;
			}

			if (errno == -6) {
				model.handleLiveEnd(lid, "");
			} else if (errno == -21) {
				Logger.warn("LiveModel", "on other device living");
				model.leaveLive(0);
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class)
						.onOtherDeviceHost();
			} else if (errno == -16) {
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class)
						.onOtherDeviceJoinedRoom(statEnabled);
			} else {
				// Remaining codes are reported as a join failure with the server message.
				model.reportJoinFailure(errno, error);
			}
		}
	}

}
