package com.yy.ourtimes.widget.web;

/**
 * Asks the page for its live list; the page answers through nativeApp.onLiveList.
 */
class RequestLiveListTask implements Runnable {
    final WebFragment fragment;

    RequestLiveListTask(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.evaluateJs("webApi.requestLiveList()");
    }
}
