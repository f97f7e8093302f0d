package com.yy.ourtimes.widget.web;

/**
 * Hands the page the JSON array of the lives watched.
 */
class BrowseHistoryTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;
    final String watchLids;

    BrowseHistoryTask(WebFragment.NativeJSObject jsObject, String watchLids) {
        this.jsObject = jsObject;
        this.watchLids = watchLids;
    }

    @Override
    public void run() {
        jsObject.getFragment().evaluateJs("webApi.onBrowseHistory(" + watchLids + ")");
    }
}
