/*
 * Runnable that calls the fragment's releaseResources when it fires; in DiscoveryFragment that
 * stops the web refresh spinner.
 */
package com.yy.ourtimes.activity.main;

class RefreshTimeoutTask implements Runnable {
    final BaseMainFragment fragment;

    RefreshTimeoutTask(BaseMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.releaseResources();
    }
}
