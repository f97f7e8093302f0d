/*
 * An initially hidden overlay that hosts a WebFragment and shows a loading view, the page or a
 * failure view. show positions the container, starts the page load, refreshes an optional hot-feed
 * fragment and starts a 30 second timeout. onLoadingEnd from the fragment cancels that timeout and
 * reveals the page. Clicks on the failure view or the parent, and the fragment's follow-to-live
 * callback, are handed to separate listener and runnable classes that receive this view.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.widget.web.WebFailViewWhite;
import com.yy.ourtimes.widget.web.WebFragment;

public class WebFollowedView extends LinearLayout implements WebFragment.FollowToLiveListener, WebFragment.LoadingListener {

    /**
     * 30 * 1000 = 30000 ms before WebOverTimeTask runs.
     */
    private static final int WEB_OVER_TIME = 30 * 1000; // ms

    // views
    private View parent;
    private View container;
    private LoadingEmptyViewWhite loadingEmptyView;
    private WebFailViewWhite webFailView;

    private View webViewContainer;

    WebFragment hotWebFragment;

    WebFragment webFragment;

    /**
     * Bound to the main looper, so the timeout task runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public WebFollowedView(Context context) {
        super(context);
        initViews(context);
    }
    public WebFollowedView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    private void initViews(Context context) {
        setVisibility(View.GONE);

        View itemView = inflate(context, R.layout.layout_feed_followed, this);

        parent = findViewById(R.id.fl_follow_parent);
        container = findViewById(R.id.ll_follow_container);

        // 加载
        loadingEmptyView = (LoadingEmptyViewWhite) itemView.findViewById(R.id.loading_followed);

        // 失败
        webFailView = (WebFailViewWhite) itemView.findViewById(R.id.web_fail_followed);

        WebFollowedClickListener webFollowedClickListener = new WebFollowedClickListener(this);
        webFailView.setOnClickListener(webFollowedClickListener);

        // webView
        FragmentTransaction beginTransaction = ((BaseActivity) context).getSupportFragmentManager()
            .beginTransaction();
        webFragment = new WebFragment();
        beginTransaction.replace(R.id.fl_web_followed, webFragment);
        beginTransaction.commit();

        webViewContainer = (View) findViewById(R.id.fl_web_followed);
        webFragment.setLoadingListener(this);
        webFragment.setFollowToLiveListener(this);

        parent.setOnClickListener(new HideOnClickListener(this));
    }

    public WebFragment getWebFragment(){
        return webFragment;
    }

    final void showLoading() {
        if (webFailView != null) {
            webFailView.setVisibility(View.GONE);
        }
        if (webViewContainer != null) {
            // INVISIBLE rather than GONE, so the web frame keeps its size while hidden.
            webViewContainer.setVisibility(View.INVISIBLE);
        }
        if (loadingEmptyView != null) {
            loadingEmptyView.setVisibility(View.VISIBLE);
            loadingEmptyView.start();
            // Removing the callback first keeps at most one timeout pending, and each call
            // restarts the 30 s window; this only happens when a loading view exists.
            mHandler.removeCallbacks(WebOverTimeTask);
            mHandler.postDelayed(WebOverTimeTask, WEB_OVER_TIME);
        }
        // Without a network the failure view is shown at once, while the loading view stays
        // visible.
        if (!NetworkUtils.isNetworkAvailable()) {
            showFailView();
        }
    }

    /**
     * 展示失败view
     */
    final void hideLoading() {
        if (loadingEmptyView != null) {
            loadingEmptyView.setVisibility(View.GONE);
            loadingEmptyView.stop();
        }
        showFailView();
    }

    private void showFailView() {
        if(webFailView != null) {
            webFailView.setVisibility(View.VISIBLE);
        }

        if(webFragment != null) {
            webFragment.stopLoading();
        }
    }

    public void show(int fromTop) {
        // fromTop is in pixels and becomes the container's Y position inside this view.
        if(container != null)
            container.setY(fromTop);

        if(webFragment != null) {
            webFragment.loadUrl("http://web.live-rank.example/1605/m_327058517547.html");
        }

        if(hotWebFragment != null) {
            hotWebFragment.postUpdate();
        }

        showLoading();

        setVisibility(VISIBLE);
    }

    public void setFeedHotWebFragment(WebFragment fragment) {
        hotWebFragment = fragment;
    }

    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void onLoadingEnd() {
        // The page is revealed, and the timeout cancelled, only when a loading view exists.
        if (loadingEmptyView != null) {
            loadingEmptyView.stop();
            loadingEmptyView.setVisibility(View.GONE);
            if (webViewContainer != null) {
                webViewContainer.setVisibility(View.VISIBLE);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(WebOverTimeTask);
            }
        }
    }

    @Override
    public void onFollowToLive() {
        // Posted rather than run directly, so the hide happens on the main thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new HideRunnable(this));
    }

    private Runnable WebOverTimeTask = new HideWebRunnable(this);
}
