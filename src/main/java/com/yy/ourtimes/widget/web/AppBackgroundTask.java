package com.yy.ourtimes.widget.web;

/**
 * Tells the page (registered for AppEnterBackground) that the app went to the background.
 */
class AppBackgroundTask implements Runnable {
    final WebFragment fragment;

    AppBackgroundTask(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.evaluateJs("webApi.AppEnterBackground()");
    }
}
