/*
 * Calls the page's webApi.onChannel with the channel id as a quoted JS string literal.
 */
package com.yy.ourtimes.widget.web;

import org.json.JSONObject;

/**
 * Hands the page the app's channel id.
 */
class ChannelTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;
    final String channelId;

    ChannelTask(WebFragment.NativeJSObject jsObject, String channelId) {
        this.jsObject = jsObject;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        // JSONObject.quote escapes quotes and backslashes, so the id arrives as one string
        // literal.
        jsObject.getFragment().evaluateJs("webApi.onChannel(" + JSONObject.quote(channelId) + ")");
    }
}
