package com.yy.ourtimes.widget.web;

/**
 * The page finished a pull-to-refresh: tells the host to end its refresh state.
 */
class RefreshEndTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;

    RefreshEndTask(WebFragment.NativeJSObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        WebFragment fragment = jsObject.getFragment();
        if (fragment.loadingListener != null) {
            fragment.loadingListener.onRefreshEnd();
        }
    }
}
