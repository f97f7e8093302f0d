/*
 * Gives Gson the ActivityInfo2 type through its superclass type argument, so Gson can parse
 * replies into it.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.ActivityInfo2;

class ActivityInfoTypeToken extends TypeToken<ActivityInfo2> {
    final LiveModel model;

    ActivityInfoTypeToken(LiveModel model) {
        super();
        this.model = model;
    }
}
