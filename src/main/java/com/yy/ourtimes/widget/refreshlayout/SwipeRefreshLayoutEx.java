/*
 * Adds load-more, empty-view and error-view handling to a vertical swipe-refresh layout and
 * exposes them through the RefreshView interface. A pull-down refresh goes through RefreshListener
 * and a manual one through RefreshRunnable; both are given this layout. performRefresh marks the
 * refresh as running and calls the callback, and completeRefresh and completeLoadMore clear the
 * state. The state fields are package-visible, so other classes in this package can read and set
 * them.
 */
package com.yy.ourtimes.widget.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh layout that also asks for more when its list child is scrolled to the end
 * (RecyclerView, ListView or GridView, through the matching scroll listener), and can show an
 * empty or error view.
 */
public class SwipeRefreshLayoutEx extends VerticalSwipeRefreshLayout implements RefreshView {

    /**
     * May be null; a refresh then only sets mIsRefreshing.
     */
    RefreshView.LoadCallback mCallBack;
    boolean mIsRefreshing;
    /**
     * Nothing in this class sets this to true; completeLoadMore only clears it.
     */
    boolean mIsLoadingMore;
    /**
     * Starts true; only setCanLoadMore changes it.
     */
    boolean mCanLoadMore = true;
    boolean mIsRvScrollUp;

    private View emptyView;
    private View errorView;
    /**
     * Prevents hooking a second listener. attachToChild runs from both onFinishInflate and
     * onAttachedToWindow, and RecyclerView listeners add up rather than replace each other.
     */
    private boolean childAttached;

    public SwipeRefreshLayoutEx(Context context) {
        super(context);
        setOnRefreshListener(new RefreshListener(this));
    }

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML exist only from this point on.
        attachToChild();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers layouts built in code, where onFinishInflate never runs, and children added after
        // inflation.
        attachToChild();
    }

    /** Hooks the load-more scroll listener onto the first list child. */
    private void attachToChild() {
        if (childAttached) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A RecyclerView gets an extra listener, while a ListView or GridView has any existing
            // scroll listener replaced.
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerScrollListener(this, (RecyclerView) child));
            } else if (child instanceof ListView) {
                ((ListView) child).setOnScrollListener(new ListScrollListener(this, (ListView) child));
            } else if (child instanceof GridView) {
                ((GridView) child).setOnScrollListener(new GridScrollListener(this, (GridView) child));
            } else {
                // Non-list children are skipped. If no child is a list, childAttached stays false
                // and the next call looks again.
                continue;
            }
            childAttached = true;
            return;
        }
    }

    /**
     * The flag is set before the callback runs, so a completeRefresh made inside onRefresh still
     * leaves it false.
     */
    void performRefresh() {
        mIsRefreshing = true;
        if (mCallBack != null) {
            mCallBack.onRefresh();
        }
    }

    @Override
    public void completeLoadMore() {
        mIsLoadingMore = false;
    }

    @Override
    public void completeRefresh() {
        mIsRefreshing = false;
        // Also hides the spinner; clearing mIsRefreshing alone changes nothing on screen.
        setRefreshing(false);
    }

    @Override
    public void manualRefresh() {
        // The spinner shows at once, while the refresh work is posted and runs after this call
        // returns.
        setRefreshing(true);
        post(new RefreshRunnable(this));
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    @Override
    public void setEmptyView(View view) {
        emptyView = view;
    }

    @Override
    public void showEmptyView() {
        // Showing one of the empty and error views hides the other. Either may be null and is then
        // skipped.
        setVisible(emptyView, true);
        setVisible(errorView, false);
    }

    @Override
    public void setErrorView(View view) {
        errorView = view;
    }

    @Override
    public void showErrorView() {
        setVisible(errorView, true);
        setVisible(emptyView, false);
    }

    @Override
    public void setEmptyText(String text) {
        // Only a TextView gets the text; any other view keeps its content.
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(text);
        }
    }

    @Override
    public void setErrorText(String text) {
        if (errorView instanceof TextView) {
            ((TextView) errorView).setText(text);
        }
    }

    @Override
    public void setEmptyViewListener(View.OnClickListener listener) {
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    @Override
    public void setErrorViewListener(View.OnClickListener listener) {
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    @Override
    public void setCallBack(LoadCallback callBack) {
        mCallBack = callBack;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no layout space.
     */
    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
