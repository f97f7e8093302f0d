/*
 * Periodic task on the fragment's main-thread handler: it requests recommended lives, then
 * re-posts itself so the request repeats every 60 seconds.
 */
package com.yy.ourtimes.activity.main;

class AutoRefreshRunnable implements Runnable {
    final DiscoveryFragment fragment;

    AutoRefreshRunnable(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.discoveryModel.loadRecommendedLivings(3);
        // Removing before posting keeps at most one pending copy of the task in the handler queue.
        fragment.mainHandler.removeCallbacks(fragment.autoRefreshTask);
        fragment.mainHandler.postDelayed(fragment.autoRefreshTask, 60000L);
    }
}
