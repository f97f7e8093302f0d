/*
 * Turns the outcome of an HttpCallback request into one JSON reply object and calls jsCallback
 * with it through the fragment's handler. Both onSuccess and onError build the reply in callBack.
 * callBack parses data as JSON when it can and sends it as a string otherwise.
 */
package com.yy.ourtimes.widget.web;

import com.yy.httpproxy.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Hands the backend's reply to a page's networkRequest back to the page's JS callback, as
 * {code, msg, data} (code 1 on success).
 */
class NetworkRequestCallback extends HttpCallback<String> {
    final WebFragment.NativeJSObject jsObject;
    final String jsCallback;

    NetworkRequestCallback(WebFragment.NativeJSObject jsObject, Class type, String jsCallback) {
        super(type);
        this.jsObject = jsObject;
        this.jsCallback = jsCallback;
    }

    @Override
    public void onSuccess(String result) {
        callBack(1, "", result);
    }

    @Override
    public void onError(int code, String message) {
        // An error reply carries the code and message and has no data key at all.
        callBack(code, message, null);
    }

    private void callBack(int code, String message, String data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code);
            reply.put("msg", message == null ? "" : message);
            if (data != null) {
                Object value;
                try {
                    // nextValue parses objects, arrays, numbers and literals, so JSON data reaches
                    // the page as a value rather than a string; {"a":1} arrives as an object.
                    value = new JSONTokener(data).nextValue();
                } catch (JSONException e) {
                    // Text that does not parse is sent as a plain JSON string.
                    value = data;
                }
                reply.put("data", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final WebFragment fragment = jsObject.getFragment();
        // jsCallback is inserted as it is, so it must name a function the page can call from
        // global scope.
        final String js = jsCallback + "(" + reply.toString() + ")";
        // evaluateJs runs on the thread that fragment.handler serves, not on the thread that
        // delivers the reply.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.evaluateJs(js);
            }
        });
    }
}
