package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.model.response.RoomData;

import rx.Subscriber;

class AnchorEggInfoHandler extends HttpCallback<RoomData.PicFlags> {

    final AnchorEggInfoOnSubscribe parent;
    final Subscriber subscriber;

    AnchorEggInfoHandler(AnchorEggInfoOnSubscribe parent, Object tag, Subscriber subscriber) {
        super(tag);
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(RoomData.PicFlags result) {
        // Any throw from storing, logging or emitting is routed to onError instead of escaping
        // into the HTTP layer. A null result is still stored and emitted; only the log text uses a
        // placeholder for it.
        try {
            parent.model.liveState.setListener(result);

            Logger.info("LiveModel", "getAnchorEggInfo success------------------>: %s",
                (result == null) ? "<NULL>" : result.toString());
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        subscriber.onError(new Exception(String.format("code = %d , message = %s", code, message)));
    }
}
