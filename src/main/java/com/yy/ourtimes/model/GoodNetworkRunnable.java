package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.LiveCallbacks;

/**
 * Tells network-status observers the network is good, on whatever thread runs it.
 */
class GoodNetworkRunnable implements Runnable {

    final LiveModel model;

    GoodNetworkRunnable(LiveModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class)
            .onGoodNetwork();
    }
}
