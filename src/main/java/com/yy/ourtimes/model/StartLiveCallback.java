/*
 * Handles the reply to creating a live as host, for the current lid only. A null result reports a
 * join failure and leaves the room. A reply saying the user is live elsewhere leaves and notifies
 * other-device observers. Otherwise the live is marked started, the topic is subscribed,
 * statistics are reported, the hot rate is stored and the join is completed. Failures go to the
 * config provider on -26; any other code reports the failure and leaves the room.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveHotInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.widget.richtext.filter.TopicMessageFilter;

class StartLiveCallback extends HttpCallback<LiveHotInfo> {

	final LiveModel model;
	final LiveRoomRequests.LiveCreateRequest request;

	StartLiveCallback(LiveModel model, Object tag, LiveRoomRequests.LiveCreateRequest request) {
		super(tag);
		this.model = model;
		this.request = request;
	}

	@Override
	public void onSuccess(LiveHotInfo result) {
		Logger.info("LiveModel", "start live on success");
		if (model.currentLiveValid(request.lid)) {
			if (result == null) {
				Logger.info("LiveModel", "start live failed, result is null");
				// Code 0 and an empty message are reported, since there is no server error to pass
				// on.
				model.reportJoinFailure(0, "");
				model.leaveLiveRoom();
				return;
			}

			if (result.isLiveNow()) {
				Logger.warn("LiveModel", "start live while other living");
				model.leaveLiveRoom();
				NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class)
						.onOtherDeviceHost();
			} else {
				Logger.info("LiveModel", "start live success");

				// setLive comes before the stats and handleJoinSuccess below, so they run with the
				// live already marked as started.
				model.liveState.setLive(true);
				model.subscribeTopic();

				LiveStatHelper.INSTANCE.reportStartLive(request.lid);

				// The topic stat is sent only when TopicMessageFilter finds a topic in the title
				// stored in liveState.
				if (TopicMessageFilter.hasTopic(model.liveState.title)) {
					LiveStatHelper.INSTANCE.reportStartLiveTopic();
				}

                model.reportStartLiveStat();
				model.liveState.setHotRate(result.getHotRate());

				model.handleJoinSuccess(true);
			}
		}
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.error("LiveModel", "start live failed, code: %d, message: %s", errno, error);
		if (model.currentLiveValid(request.lid)) {
			if (errno == -26) {
				model.liveConfigProvider.handleError(errno, error);
			} else {
				// reportJoinFailure comes before leaveLiveRoom, the same order as in the
				// null-result case.
				model.reportJoinFailure(errno, error);
				model.leaveLiveRoom();
			}
		}
	}

}
