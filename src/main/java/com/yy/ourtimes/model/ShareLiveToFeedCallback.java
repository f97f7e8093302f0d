/*
 * Handles the reply to sharing the current live to the user's feed. Success counts only for a
 * non-null reply whose own live id is current. The share type is then forced to 0, observers get
 * the egg picture URL, the live id is added to joinedLids and the reply becomes the model's
 * shareInfo.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.ShareInfo2;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;

class ShareLiveToFeedCallback extends HttpCallback<ShareInfo2> {
    final LiveModel model;
    final LiveRoomRequests.LidPushIdRequest request;

    ShareLiveToFeedCallback(LiveModel model, Object tag, LiveRoomRequests.LidPushIdRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(ShareInfo2 info) {
        Logger.info("LiveModel", "share live to feed success");
        if (info != null && model.isCurrentLive(info.getLid())) {
            info.setShareType(0);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveShare.class).onInnerShareSuccess(info.getEggPicUrl());
            model.joinedLids.add(model.liveState.liveId);
            model.shareInfo = info;
            // A non-zero partial order also sends a share chat. Its text comes from share type 0,
            // with zero as the second argument, plus the reply's hot-value increase and its
            // isGongPing flag.
            if (info.getPartialOrder() != 0) {
                model.sendShareChat(ShareInfo2.share2Text(info.getShareType()), 0, info.getIncrHotValue(), info.isGongPing());
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "share live to feed failed, code: %d, message: %s", code, message);
        // On failure there is no reply, so the request's lid decides whether to show the
        // bad-network tip.
        if (model.isCurrentLive(request.lid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveShare.class).onInnerShareFailure(model.getBadNetworkTips());
        }
    }
}
