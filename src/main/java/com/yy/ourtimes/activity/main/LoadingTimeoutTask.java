/*
 * Runnable that calls the fragment's loadContent when it fires; in DiscoveryFragment's web mode
 * that shows the failure view.
 */
package com.yy.ourtimes.activity.main;

class LoadingTimeoutTask implements Runnable {
    final BaseMainFragment fragment;

    LoadingTimeoutTask(BaseMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadContent();
    }
}
