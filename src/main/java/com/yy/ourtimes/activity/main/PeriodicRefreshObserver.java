package com.yy.ourtimes.activity.main;

import com.yy.androidlib.util.logging.Logger;

import rx.Observer;

/**
 * Handles the queued stopped shows on every emitted tick, or stops polling when none are left. The value must be a Long or the cast throws.
 */
class PeriodicRefreshObserver implements Observer {
    final BaseMainFragment fragment;

    PeriodicRefreshObserver(BaseMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.error("BaseMainFragment", e);
        fragment.subscription.unsubscribe();
        fragment.subscription = null;
    }

    @Override
    public void onNext(Object o) {
        refreshOnTick((Long) o);
    }

    public void refreshOnTick(Long o) {
        fragment.flushPending();
    }
}
