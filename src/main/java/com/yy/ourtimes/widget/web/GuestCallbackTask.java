package com.yy.ourtimes.widget.web;

import com.yy.ourtimes.common.Config;

/**
 * Tells the page whether the user is an anonymous guest.
 */
class GuestCallbackTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    GuestCallbackTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        jsObject.getFragment().evaluateJs("webApi.isGuest(" + Config.INSTANCE.isAnonymous() + ")");
    }
}
