/*
 * Reloads the fragment's WebView, and does nothing when getWebView returns null.
 */
package com.yy.ourtimes.widget.web;

/**
 * Reloads the page.
 */
class ReloadTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    ReloadTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        WebFragment fragment = jsObject.getFragment();
        if (fragment.getWebView() != null) {
            fragment.getWebView().reload();
        }
    }
}
