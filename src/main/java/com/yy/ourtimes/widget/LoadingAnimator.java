/*
 * Switches between loading, content, empty and failure screens inside a ViewAnimator. resetViews
 * puts the loading view at child 0 and the inflated content layout at child 1; empty and fail
 * layouts are inflated on first use, appended, and their child indices recorded. An attached
 * adapter gets a DataSetObserver that shows the empty view when the data count is zero and the
 * content view otherwise. With a timeout set in XML, showLoadingView posts a task that shows the
 * fail view if loading is still displayed after that many seconds.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.ourtimes.R;

/**
 * 带错误显示和状态判定的Loading动画
 */
public class LoadingAnimator extends ViewAnimator {
    private int layoutContent;
    private int layoutNoContent;
    private int layoutFail;
    /**
     * Zero disables the timeout: handler and timeOutTask stay null.
     */
    private int timeOutSeconds;
    private LoadingEmptyView loading;
    private View failView;
    private View emptyView;
    private View contentView;
    private int emptyPosition;
    private int failPosition;

    private OnShowFailViewListener onShowFailViewListener;
    private Handler handler;
    private Runnable timeOutTask;
    private DataSetObserver observer;

    final boolean isLoading() {
        // Child 0 is the loading view because resetViews adds it first.
        return getDisplayedChild() == 0;
    }

    private void cancelTimeout() {
        if (handler != null) {
            // Clears any countdown posted by showLoadingView.
            handler.removeCallbacks(timeOutTask);
        }
    }

    private class LoadingFailRunnable implements Runnable {
        private LoadingAnimator loadingAnimator;

        public LoadingFailRunnable(LoadingAnimator loadingAnimator) {
            this.loadingAnimator = loadingAnimator;
        }

        @Override
        public void run() {
            // The isLoading check makes a countdown that outlived its screen harmless: if content,
            // empty or fail is already displayed, nothing happens.
            if (loadingAnimator != null && loadingAnimator.isLoading()) {
                loadingAnimator.showFailView();
            }
        }
    }

    private class AdapterObserver extends DataSetObserver {

        private Adapter adapter;

        public AdapterObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
                // No cancelTimeout here, unlike the expandable observer; a pending fail task still
                // does nothing once child 0 is no longer displayed.
                if (adapter.getCount() == 0) {
                    showEmptyView();
                } else {
                    showContentView();
                }
        }

    }

    private class ExpandableAdapterObserver extends DataSetObserver {

        private ExpandableListAdapter expandableAdapter;

        public ExpandableAdapterObserver(ExpandableListAdapter expandableAdapter) {
            this.expandableAdapter = expandableAdapter;
        }

        @Override
        public void onChanged() {
            cancelTimeout();
            int count = 0;
            // Counts children across all groups; groups without children add nothing, so three
            // groups each with zero children still give the empty view.
            for (int group = 0; group < expandableAdapter.getGroupCount(); group++) {
                for (int child = 0; child < expandableAdapter.getChildrenCount(group); child++) {
                    count++;
                }
            }
            if (count == 0) {
                showEmptyView();
            } else {
                showContentView();
            }
        }

    }

    public LoadingAnimator(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LoadingAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Layout ids can only come from XML attributes, so the code-only constructor, which passes
        // null, always throws.
        if (attrs == null) {
            throw new IllegalStateException("set layouts in xml");
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingAnimator);

        // Styleable indices: 2 empty layout, 1 fail layout, 3 content layout, 4 timeout in
        // seconds; all three layouts must be set or the check below throws.
        layoutNoContent = ta.getResourceId(2, 0);
        layoutFail = ta.getResourceId(1, 0);
        layoutContent = ta.getResourceId(3, 0);
        timeOutSeconds = ta.getInteger(4, 0);

        ta.recycle();

        if (layoutNoContent == 0 || layoutFail == 0 || layoutContent == 0) {
            throw new IllegalStateException("set layouts in xml");
        }

        if (timeOutSeconds != 0) {
            handler = new Handler();
            timeOutTask = new LoadingFailRunnable(this);
        }

        resetViews();
    }

    private void unregisterObserver() {
        // Detaches the previous observer from its own adapter so an old adapter can't switch
        // screens after a new one is set; on the first call observer is null and neither branch
        // runs.
        if (observer instanceof AdapterObserver) {
            ((AdapterObserver) observer).adapter.unregisterDataSetObserver(observer);
        } else if (observer instanceof ExpandableAdapterObserver) {
            ((ExpandableAdapterObserver) observer).expandableAdapter.unregisterDataSetObserver(observer);
        }
    }

    public View setAdapter(Adapter adapter) {
        unregisterObserver();
        observer = new AdapterObserver(adapter);
        adapter.registerDataSetObserver(observer);
        // Rebuilding drops the old content view and returns a new one, which the caller must
        // populate again.
        return resetViews();
    }

    public View setAdapter(ExpandableListAdapter adapter) {
        unregisterObserver();
        observer = new ExpandableAdapterObserver(adapter);
        adapter.registerDataSetObserver(observer);
        return resetViews();
    }

    private View resetViews() {
        removeAllViews();
        // Cleared so they are re-inflated and appended after the new content view, getting fresh
        // positions.
        emptyView = null;
        failView = null;

        loading = new LoadingEmptyView(getContext());
        addView(loading);
        // Runs before the content view is added, so a configured timeout restarts at each rebuild.
        showLoadingView();

        contentView = inflate(getContext(), layoutContent, null);
        addView(contentView);

        return contentView;
    }

    public void setOnShowFailViewListener(OnShowFailViewListener onShowFailViewListener) {
        this.onShowFailViewListener = onShowFailViewListener;
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        // Keeps the loading animation running only while child 0 is displayed.
        if (whichChild == 0) {
            loading.start();
        } else {
            loading.stop();
        }
        super.setDisplayedChild(whichChild);
    }

    public void showLoadingView() {
        setDisplayedChild(0);
        // Cancelling first means repeated calls restart one countdown rather than stacking
        // several: with a timeout of 10 the fail view appears 10000 ms after the last call.
        cancelTimeout();
        if (handler != null) {
            handler.postDelayed(timeOutTask, timeOutSeconds * 1000);
        }
    }

    public void setContentView(int layoutContent) {
        this.layoutContent = layoutContent;
        resetViews();
    }

    public void showContentView() {
        setDisplayedChild(1);
    }

    public void showEmptyView() {
        ensureEmptyView();
        setDisplayedChild(emptyPosition);
    }

    public void showEmptyView(String content) {
        ensureEmptyView();
        if (emptyView != null) {
            // Requires the empty layout to contain a TextView with id tv_empty.
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
            tv.setText(content);
        }
        setDisplayedChild(emptyPosition);
    }

    public View getEmptyView() {
        ensureEmptyView();
        return emptyView;
    }

    public View getFailView() {
        ensureFailView();
        return failView;
    }

    private void ensureEmptyView() {
        if (emptyView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            emptyView = inflater.inflate(layoutNoContent, null);
            addView(emptyView);
            // Index is the child count after appending: after a reset the children are loading 0
            // and content 1, so the first lazily added view gets 2 and the other one 3.
            emptyPosition = getChildCount() - 1;
        }
    }

    private void ensureFailView() {
        if (failView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            failView = inflater.inflate(layoutFail, null);
            addView(failView);
            failPosition = getChildCount() - 1;
        }
    }

    public View showFailView() {
        // Stops a pending countdown, since the failure is being shown now.
        cancelTimeout();
        ensureFailView();
        setDisplayedChild(failPosition);
        if (onShowFailViewListener != null) {
            onShowFailViewListener.onShowFailView(failView);
        }
        return failView;
    }

    /**
     * Interface definition for a callback to be invoked when request fails.<br/>
     * 请求失败回调接口
     */
    public interface OnShowFailViewListener {
        void onShowFailView(View failView);
    }
}
