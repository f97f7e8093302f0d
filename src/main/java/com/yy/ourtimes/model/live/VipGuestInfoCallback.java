/*
 * Forwards the VIP guest info result from VipGuestCache's request to whichever
 * VIPLiveGuestInfoCallback observer NotificationCenter returns: the purchase state on success, and
 * the error code and message on failure.
 */
package com.yy.ourtimes.model.live;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.PurchaseState;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class VipGuestInfoCallback extends HttpCallback<PurchaseState> {
    final VipGuestCache outer;

    VipGuestInfoCallback(VipGuestCache vipGuestCache, Object cls) {
        super(cls);
        this.outer = vipGuestCache;
    }

    @Override
    public void onSuccess(PurchaseState data) {
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.VIPLiveGuestInfoCallback.class).onGetVipGuestInfoSuccess(data);
    }

    @Override
    public void onFailure(int errCode, String with) {
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.VIPLiveGuestInfoCallback.class).onGetVipGuestInfoFailed(errCode, with);
    }
}
