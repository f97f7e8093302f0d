package com.yy.ourtimes.widget.web;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the browsed-lives list the page hands over.
 */
class BrowsedListTypeToken extends TypeToken<List<WebFragment.NativeJSObject.Browsed>> {
    final WebFragment.NativeJSObject jsObject;

    BrowsedListTypeToken(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }
}
