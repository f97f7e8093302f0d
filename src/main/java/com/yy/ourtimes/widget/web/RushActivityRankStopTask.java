package com.yy.ourtimes.widget.web;

/**
 * Tells the page (registered for StopActivityRank) that the rush-rank activity stopped.
 */
class RushActivityRankStopTask implements Runnable {
    final WebFragment fragment;

    RushActivityRankStopTask(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.evaluateJs("webApi.StopActivityRank()");
    }
}
