/*
 * Base class for the main-screen fragments. It reloads data when the fragment resumes after a long
 * pause, and switches a LoadingAnimator between the fail, empty, loading and content views,
 * reporting each switch to the host's StatusListener. onLiveShowStop queues show ids and starts a
 * 2-second interval on the main thread that feeds PeriodicRefreshObserver. flushPending passes
 * queued ids to the subclass, or ends the interval once nothing is queued. Subclasses supply the
 * refresh, content loading, stop handling and resource release.
 */
package com.yy.ourtimes.activity.main;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.widget.LoadingAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseMainFragment extends BaseFragment implements LiveCallbacks.LiveShowStop {
    private static final String TAG = "BaseMainFragment";

    protected static final int RETRY_LIMIT = 6;
    /**
     * This value is in milliseconds: 30 * 1000 is 30,000 ms, or 30 seconds.
     */
    protected static final int DEFAULT_TIMEOUT = 30 * 1000;

    private final int pollIntervalMillis = 2000; // 2s
    /**
     * Any pause longer than this makes onResume call refreshData; 5 minutes is 300,000 ms.
     */
    private final int staleThresholdMillis = 5 * 60 * 1000; // 5min!
    protected LoadingAnimator loadingAnimator;
    /* package */ Subscription subscription;
    protected Runnable staleRefreshTask = new LoadingTimeoutTask(this);
    public Runnable pendingFlushTask = new RefreshTimeoutTask(this);
    /**
     * Stopped show ids waiting to be handled. This class only appends to the list; flushPending
     * checks it to decide whether to hand off or to stop polling.
     */
    protected List<String> pendingStops = new ArrayList<>();

    /**
     * The field starts at construction time, so a first resume with no earlier pause is never
     * treated as stale.
     */
    private long lastPauseTime = System.currentTimeMillis();

    /**
     * The listener is set in onAttach only when the host implements StatusListener. Every
     * show*View method calls it, so those methods need such a host.
     */
    private StatusListener listener;

    public interface StatusListener {
        void onShowFailView(Fragment fragment);

        void onShowEmptyView(Fragment fragment);

        void onShowLoadingView(Fragment fragment);

        void onShowContentView(Fragment fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StatusListener) {
            listener = (StatusListener) context;
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause time is recorded so that onResume can measure how long the fragment was away.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a resume 301,000 ms after the pause exceeds 300,000 and reloads the data, while
        // a 60-second pause keeps the current data.
        if (System.currentTimeMillis() - lastPauseTime > staleThresholdMillis) {
            refreshData();
        }
    }

    protected abstract void refreshData();

    /**
     * flushPending calls this only when pendingStops is non-empty.
     */
    protected abstract void handlePendingStops();

    protected abstract void loadContent();

    private void startPolling() {
        // The null check lets repeated calls, such as several stop events, share one interval
        // instead of stacking intervals.
        if (subscription == null) {
            // Ticks are delivered on the main thread, and onBackpressureDrop discards ticks that
            // arrive before the observer is ready for more.
            subscription = Observable
                    .interval(pollIntervalMillis, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .subscribe(new PeriodicRefreshObserver(this));
        }
    }

    private void stopPolling() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Nulling the field lets a later startPolling create a fresh interval.
            subscription = null;
        }
    }

    void flushPending() {
        // With ids queued, the work goes to the subclass and polling keeps running; with no ids or
        // a null list, polling stops.
        if (pendingStops != null && !pendingStops.isEmpty()) {
            handlePendingStops();
        } else {
            stopPolling();
        }
    }

    protected void showFailView() {
        loadingAnimator.showFailView();
        // A new listener is attached on every call, replacing the previous one, so a tap on the
        // fail view is handled by BaseRetryClickListener.
        loadingAnimator.getFailView().setOnClickListener(new BaseRetryClickListener(this));
        listener.onShowFailView(this);
    }

    protected void showEmptyView() {
        loadingAnimator.showEmptyView();
        loadingAnimator.getEmptyView().setOnClickListener(new BaseReloadClickListener(this));
        listener.onShowEmptyView(this);
    }

    protected void showEmptyViewWithMessage(String message) {
        loadingAnimator.showEmptyView(message);
        // A message-bearing empty view gets a refresh listener, while the plain empty view gets a
        // reload listener.
        loadingAnimator.getEmptyView().setOnClickListener(new BaseRefreshClickListener(this));
        listener.onShowEmptyView(this);
    }

    protected void showLoadingView() {
        loadingAnimator.showLoadingView();
        listener.onShowLoadingView(this);
    }

    protected void showContentView() {
        loadingAnimator.showContentView();
        listener.onShowContentView(this);
    }

    @Override
    public void onLiveShowStop(List<String> sids) {
        // Ids are appended, duplicates included, and then polling starts or continues.
        pendingStops.addAll(sids);
        startPolling();
    }

    protected abstract void releaseResources();
}
