/*
 * Logs the outcome of the entrance-show query: success ignores the payload, and failure logs the
 * error code and message under the model's tag.
 */
package com.yy.ourtimes.model.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.ResponseCallback;

class EntranceShowCallback extends ResponseCallback {
    final EntranceShowModel owner;

    EntranceShowCallback(EntranceShowModel owner, Object type) {
        super(type);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        Logger.info("LiveEntranceShowModel", "queryEntranceShow success");
    }

    @Override
    public void onFailure(int i, String s) {
        Logger.error("LiveEntranceShowModel", "queryEntranceShow failed, code:%d, message:%s", i, s);
    }
}
