package com.yy.ourtimes.widget.web;

/**
 * Tells the page (registered for AppEnterForeground) that the app came to the foreground.
 */
class AppForegroundTask implements Runnable {
    final WebFragment fragment;

    AppForegroundTask(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.evaluateJs("webApi.AppEnterForeground()");
    }
}
