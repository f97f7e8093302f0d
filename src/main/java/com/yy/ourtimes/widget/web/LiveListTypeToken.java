package com.yy.ourtimes.widget.web;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.feed.LiveItem;

import java.util.List;

/**
 * Gson type of the live lists the page hands over.
 */
class LiveListTypeToken extends TypeToken<List<LiveItem>> {
    final WebFragment.NativeJSObject jsObject;

    LiveListTypeToken(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }
}
