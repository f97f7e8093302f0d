/*
 * Handles the reply to a share info request. On success the live id comes from the reply itself,
 * not from the request. Only a non-null reply for the current live is stored as the model's
 * shareInfo and sent to LiveGetShareInfo observers; anything else is dropped without notice.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.ShareInfo2;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.request.LiveRoomRequests;

class GetShareInfoCallback extends HttpCallback<ShareInfo2> {
    final LiveModel model;
    final LiveRoomRequests.LidOnlyRequest request;

    GetShareInfoCallback(LiveModel model, Object tag, LiveRoomRequests.LidOnlyRequest request) {
        super(tag);
        this.model = model;
        this.request = request;
    }

    @Override
    public void onSuccess(ShareInfo2 info) {
        Logger.info("LiveModel", "get my share info success");
        if (info != null && model.isCurrentLive(info.getLid())) {
            model.shareInfo = info;
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveGetShareInfo.class).onLiveGetShareInfoSuccess(info);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "get my share info failed, code: %d, message: %s", code, message);
        // A failure carries no reply, so the request's lid decides whether the current live still
        // cares. The server's code and message are passed on unchanged.
        if (model.isCurrentLive(request.lid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveGetShareInfo.class).onLiveGetShareInfoFail(code, message);
        }
    }
}
