/*
 * Gives Gson the PrepLiveAdInfo type through its superclass type argument, so Gson can parse the
 * reply.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.PrepLiveAdInfo;

class PrepLiveAdInfoTypeToken extends TypeToken<PrepLiveAdInfo> {
    final LiveModel model;

    PrepLiveAdInfoTypeToken(LiveModel model) {
        super();
        this.model = model;
    }
}
