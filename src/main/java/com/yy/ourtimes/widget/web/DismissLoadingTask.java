package com.yy.ourtimes.widget.web;

/**
 * The page finished loading: tells the host to drop its loading view.
 */
class DismissLoadingTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    DismissLoadingTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        WebFragment fragment = jsObject.getFragment();
        if (fragment.loadingListener != null) {
            fragment.loadingListener.onLoadingEnd();
        }
    }
}
