/*
 * Handles the reply after the host chooses a user to link with, or clears the link. On success for
 * the current live, the chosen user is stored in the live state. A uid of zero is treated as
 * removal: observers hear of the kick, and statistics close the link session using the caller's
 * timestamp. A non-zero uid starts a statistics link session and tells LiveHost observers the link
 * succeeded.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.statistics.LiveStatHelper;

class SelectLinkUserCallback extends HttpCallback<RoomData.HandsUpInfo> {
    final LiveModel model;
    final LiveRoomRequests.HandsUpRequest request;
    final UserInfo user;
    /**
     * Only used when the chosen uid is zero, as the timestamp handed to endLink when the link
     * session is closed.
     */
    final long timestamp;

    SelectLinkUserCallback(LiveModel model, Object tag, LiveRoomRequests.HandsUpRequest request, UserInfo user, long timestamp) {
        super(tag);
        this.model = model;
        this.request = request;
        this.user = user;
        this.timestamp = timestamp;
    }

    @Override
    public void onSuccess(RoomData.HandsUpInfo info) {
        // The partial order is logged before the current-live check, so replies for a live that is
        // no longer current still show up in the log.
        Logger.info("LiveModel", "select link user success, partial order: %d", info.partialOrder);
        if (model.isCurrentLive(request.lid)) {
            Logger.info("LiveModel", "select link user success, uid: %d", user.getUid());
            model.liveState.setLinkUser(user);
            if (user.getUid() == 0) {
                // The kick is announced first. Then endLink closes the session before
                // reportKickLink counts the kick.
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserKicked();
                LiveStatHelper.INSTANCE.endLink(request.lid, timestamp);
                LiveStatHelper.INSTANCE.reportKickLink(request.lid);
            } else {
                LiveStatHelper.INSTANCE.startLink(model.liveState.liveId, user.getUid());
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveHost.class).onLinkSuccess(user, true);
            }
            // The hands-up total and list refresh apply only when updatePeakScore returns true
            // for info.partialOrder. Otherwise the reply's handsUpTotal is ignored.
            if (model.liveState.updatePeakScore((long) info.partialOrder)) {
                Logger.info("LiveModel", "on hand up user count: %d", info.handsUpTotal);
                model.liveState.handsUpTotal = info.handsUpTotal;
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveHandsUpUsers.class).onHandsUpUsersUpdate(false);
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "report select link user failed, code: %d, message: %s", code, message);
        // Failure handling does not check the current live. Code -6 ends the live. Code -7 shows
        // the user-left tip. Any other code shows the bad-network tip.
        if (code == -6) {
            model.handleLiveEnd(request.lid, "");
        } else {
            final String tips;
            if (code == -7) {
                tips = model.getStringById(R.string.live_select_link_user_error_left);
            } else {
                tips = model.getBadNetworkTips();
            }
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveHost.class).onLinkFailure(tips);
        }
    }
}
