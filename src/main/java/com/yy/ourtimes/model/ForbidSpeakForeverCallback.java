/*
 * Forwards the result of a permanent speech ban request to ForbiddenSomebodySpeakForever observers
 * and logs each outcome. No current-live check is made, so observers hear the reply even after the
 * user has moved to another live. Failures pass the server's code and message straight through.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;

class ForbidSpeakForeverCallback extends HttpCallback {
    final LiveModel model;

    ForbidSpeakForeverCallback(LiveModel model, Object tag) {
        super(tag);
        this.model = model;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("LiveModel", "onForbiddenSomebodySpeakSuccess");
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ForbiddenSomebodySpeakForever.class).onForbiddenSomebodySpeakForeverSuccess();
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error("LiveModel", "onForbiddenSomebodySpeakFailed, code: %d, message: %s", code, message);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ForbiddenSomebodySpeakForever.class).onForbiddenSomebodySpeakForeverFailed(code, message);
    }
}
