package com.yy.ourtimes.widget.web;

/**
 * The page reports that its token changed: writes the login cookies again and reloads.
 */
class RefreshTokenEventTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    RefreshTokenEventTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        WebFragment fragment = jsObject.getFragment();
        fragment.syncCookies();
        if (fragment.getWebView() != null) {
            fragment.getWebView().reload();
        }
    }
}
