/*
 * Handles the live info fetched when recovering a live room. If the reply's lid is still the
 * current live and the live is running, the info is applied to liveState. The link user before and
 * after is then compared to end or announce a link, online users are queried again, and observers
 * hear that recovery succeeded. A live that is no longer running is ended. Failures for the
 * current live end it on code -6 and otherwise report a recovery failure.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.statistics.LiveStatHelper;

class GetLiveInfoCallback extends HttpCallback<LiveFullInfo> {

    final LiveModel model;
    /**
     * Kept so that onFailure can check the lid it asked about, since no result is available there.
     */
    final LiveRoomRequests.LidPushIdRequest request;

    GetLiveInfoCallback(LiveModel model, Object tag, LiveRoomRequests.LidPushIdRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(LiveFullInfo result) {
        Logger.info("LiveModel", "get live info success");
        // Replies for a lid that is no longer the current live are ignored completely.
        if (model.currentLiveValid(result.lid)) {
            if (result.startingNow) {
                // The link user is read before applyLiveInfo so the old and new link state can be
                // compared.
                UserInfo linkUser = model.getLinkUser();

                model.liveState.applyLiveInfo(result);

                // A uid of 0 stands for having had no link user before the rejoin.
                if (linkUser.getUid() != 0) {
                    // 之前有连麦人，但重进后没有了
                    if (!model.hasLinkUser()) {
                        // The old link user's uid is used, because after applyLiveInfo the state
                        // holds none.
                        LiveStatHelper.INSTANCE.endLink(model.liveState.liveId, linkUser.getUid());
                        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserCancel();
                    }
                } else {
                    // 之前没有连麦人，但是重进时有连麦人
                    if (model.hasLinkUser()) {
                        Logger.warn("LiveModel", "no link user before rejoin but has one now");
                        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveHost.class).onLinkSuccess(
                                model.getLinkUser(), false);
                    }
                }

                model.queryOnlineUsers();
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onRecoverLiveSuccess();
            } else {
                // An empty string is passed where GuestRejoinCallback passes the reply's
                // recommendUrl.
                model.handleLiveEnd(result.lid, "");
            }
        }
    }

    @Override
    public void onFailure(int errno, String error) {
        Logger.error("LiveModel", "get live info failed, code: %d, message: %s", errno, error);
        if (model.currentLiveValid(request.lid)) {
            if (errno == -6) {
                model.handleLiveEnd(request.lid, "");
            } else {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onRecoverLiveFailure(error);
            }
        }
    }

}
