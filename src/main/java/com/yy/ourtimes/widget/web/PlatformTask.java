package com.yy.ourtimes.widget.web;

/**
 * Tells the page it runs in the Android app.
 */
class PlatformTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    PlatformTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        jsObject.getFragment().evaluateJs("webApi.onPlatform(\"android\")");
    }
}
