/*
 * Handles the reply to a link-token request made by LinkTokenManager. On success it checks that
 * the token is non-empty and that the request's lid still matches the owner's current lid. It then
 * clears the failure flag, stores the token, schedules a refresh at 90% of the token's validity,
 * and notifies observers that the link is ready. Any check that fails goes through
 * notifyLinkFailure instead.
 */
package com.yy.ourtimes.model.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.util.TextHelper;

class LinkTokenCallback extends ResponseCallback<RoomData.Token> {

    final LinkTokenManager owner;
    /**
     * Kept so the reply can be matched against the owner's lid at the moment it arrives, not when
     * it was sent.
     */
    final LiveRoomRequests.LidUidOnlyRequest request;

    LinkTokenCallback(LinkTokenManager owner, Object type, LiveRoomRequests.LidUidOnlyRequest request) {
        super(type);
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onSuccess(RoomData.Token response) {
        Logger.info("LinkToken", "gen link token success, lid: %s, time: %d",
                request.lid, response.tokenValidTime);

        if (TextHelper.isEmpty(response.token)) {
            Logger.error("LinkToken", "link token is null or empty");
            owner.notifyLinkFailure();
            return;
        }

        // The owner switched to another lid while this request was in flight, so the token belongs
        // to the wrong room and is not stored.
        if (!TextHelper.isSameString(owner.lid, request.lid)) {
            Logger.error("LinkToken", "gen link token, lid has changed, " +
                    "target: %s, current: %s", request.lid, owner.lid);
            owner.notifyLinkFailure();
            return;
        }

        owner.linkFailed = false;

        LiveTokenUtil.updateToken(response.token);

        // Multiplying before dividing keeps precision in long arithmetic: a validity of 1000 gives
        // a delay of 900, and a validity of 5 gives 4. A validity of 0 or less schedules no
        // refresh.
        long delay = response.tokenValidTime * 9L / 10L;
        if (delay > 0) {
            owner.handler.postDelayed(owner.refreshTask, delay);
        }

        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LinkControl.class).onLinkReady();
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        Logger.info("LinkToken", "gen link token failed, lid: %s, code: %d, message: %s",
                request.lid, errCode, errMessage);
        // Only a failure for the current lid is reported, so a late failure of an old request does
        // not mark a newer link as failed.
        if (TextHelper.isSameString(owner.lid, request.lid)) {
            owner.notifyLinkFailure();
        }
    }
}
