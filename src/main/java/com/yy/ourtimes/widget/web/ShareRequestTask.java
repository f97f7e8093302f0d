package com.yy.ourtimes.widget.web;

/**
 * Opens the share panel of the page.
 */
class ShareRequestTask implements Runnable {
    final WebFragment fragment;

    ShareRequestTask(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showSharePopup();
    }
}
