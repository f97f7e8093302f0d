/*
 * Reads ANDROID_ID into the shared jsObject.mDeviceId once and passes it to webApi.onDeviceId as a
 * quoted string.
 */
package com.yy.ourtimes.widget.web;

import android.provider.Settings;

import org.json.JSONObject;

/**
 * Hands the page the device id (read once, then kept).
 */
class DeviceIdTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    DeviceIdTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        WebFragment fragment = jsObject.getFragment();
        // Reads only while nothing is cached and the fragment has a context; later calls reuse the
        // cached value.
        if (jsObject.mDeviceId == null && fragment.getContext() != null) {
            jsObject.mDeviceId = Settings.Secure.getString(fragment.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // String.valueOf turns an id that is still null into the text null, which is then quoted.
        fragment.evaluateJs("webApi.onDeviceId(" + JSONObject.quote(String.valueOf(jsObject.mDeviceId)) + ")");
    }
}
