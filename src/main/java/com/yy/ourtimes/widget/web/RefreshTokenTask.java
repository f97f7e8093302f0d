package com.yy.ourtimes.widget.web;

/**
 * The page asks for a fresh token: writes the login cookies again and tells the page.
 */
class RefreshTokenTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    RefreshTokenTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        WebFragment fragment = jsObject.getFragment();
        fragment.syncCookies();
        fragment.evaluateJs("webApi.onTokenRefreshed()");
    }
}
