/*
 * Screen that shows a URL in a WebFragment under a toolbar; the static start methods set it up
 * entirely through intent extras. onCreate reads those extras: the full-screen flag sets window
 * flags, the refresh flag wires or bypasses pull-to-refresh and the loading and fail views, and
 * the share flag adds a share button. The fragment calls back for full-screen views, refresh end
 * and loading end. Activity results are forwarded to the share SDK according to the current user's
 * login type.
 */
package com.yy.ourtimes.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hjc.platform.FP;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.LoadingEmptyView;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;
import com.yy.ourtimes.widget.refreshlayout.VerticalSwipeRefreshLayout;
import com.yy.ourtimes.widget.web.WebFailView;
import com.yy.ourtimes.widget.web.WebFragment;

public class WebViewActivity extends ShareBaseActivity implements SwipeRefreshLayout.OnRefreshListener, WebFragment.FullScreenListener, WebFragment.LoadingListener {

    String url;
    private String title;

    protected static final String EXTRA_FULL_SCREEN = "EXTRA_FULL_SCREEN";
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_SHARE_FLAG = "shareFlag";
    protected static final String EXTRA_NEED_REFRESH = "isNeedRefresh";
    WebFragment webFragment;
    private LinearLayout fullScreenContainer;

    @InjectBean
    UserModel userModel;

    private static final String TAG = "WebViewActivity";
    private AppConstants.LoginType loginType;

    private VerticalSwipeRefreshLayout refreshLayout;
    private LoadingEmptyView loadingView;
    private WebFailView failView;

    /**
     * Each launcher sets EXTRA_URL and EXTRA_TITLE; any flag a launcher omits reads as false in
     * onCreate.
     */
    public static void startWithFullScreen(Context context, String url, String title, boolean isFullScreen) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_FULL_SCREEN, isFullScreen));
    }


    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    /**
     * Same as start; the name most callers use.
     */
    public static void start2(Context context, String url, String title) {
        start(context, url, title);
    }

    public static void startWithShare(Context context, String url, String title, String shareInfo, String shareLink, String shareTitle,
                                      String shareContent) {
        // The share extras use literal keys and also set EXTRA_SHARE_FLAG, which makes
        // setupToolbar add the share button.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
                .putExtra("shareLink", shareLink).putExtra(EXTRA_SHARE_FLAG, true).putExtra("shareInfo", shareInfo)
                .putExtra("shareTitle", shareTitle).putExtra("shareContent", shareContent));
    }

    public static void startNewTask(Context context, String url, String title) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as an application
        // context, start this screen.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startWithRefresh(Context context, String url, String title, boolean isFullScreen, boolean isNeedRefresh) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_FULL_SCREEN, isFullScreen).putExtra(EXTRA_NEED_REFRESH, isNeedRefresh));
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only startWithFullScreen and startWithRefresh put this flag, so only those launchers can
        // hide the status bar.
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // loginType decides which share SDK call gets activity results; it stays null without a
        // current user (e.g. the agreement page opened from registration).
        UserInfo userInfo = userModel.getUserInfo();
        // UserSource.valueOf throws IllegalArgumentException when the stored user source matches
        // no constant.
        loginType = userInfo == null ? null : AppConstants.LoginType.fromUserSource(UserSource.valueOf(userInfo.getUserSource()));
        setContentView(R.layout.activity_webview);
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.webView);
        refreshLayout = (VerticalSwipeRefreshLayout) findView(R.id.srl_container);
        loadingView = (LoadingEmptyView) findView(R.id.loading_discover);
        failView = (WebFailView) findView(R.id.web_fail_discover);
        parseIntent();
        // parseIntent must run before this call, because setupToolbar uses the title that
        // parseIntent reads.
        setupToolbar(title);
        // Only startWithRefresh sets this flag. With it, pull-to-refresh reloads the page, and the
        // loading view is hidden later through onLoadingEnd. Without it, refresh is disabled and
        // the content is shown at once.
        if (getIntent().getBooleanExtra(EXTRA_NEED_REFRESH, false)) {
            refreshLayout.setOnRefreshListener(this);
            webFragment.setLoadingListener(this);
            failView.setOnClickListener(new WebViewNavClickListener(this));
        } else {
            refreshLayout.setEnabled(false);
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        fullScreenContainer = (LinearLayout) findViewById(R.id.fl_web_container);
        // The listener is set before loadUrl, so full-screen requests from the first page load
        // already reach this activity.
        webFragment.setFullScreenListener(this);
        webFragment.loadUrl(url);
    }

    /**
     * Shows the spinner in place of the content and hides the fail view; onLoadingEnd reverses
     * this.
     */
    final void showLoading() {
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            refreshLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    private void parseIntent() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            url = getIntent().getStringExtra(EXTRA_URL);
        }

        if (TextHelper.isEmpty(url)) {
            finish();
        }
    }


    private void setupToolbar(String title) {
        ToolbarEx toolbarEx = (ToolbarEx) findViewById(R.id.tb_fansAndFollow);
        if (getIntent().getBooleanExtra(EXTRA_SHARE_FLAG, false)) {
            // The share button appears only when EXTRA_SHARE_FLAG is true, and only startWithShare
            // sets it.
            toolbarEx.setRightImageTab(R.drawable.ic_share, new WebViewActionClickListener(this));
        }
        setSupportActionBar(toolbarEx);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(title);
        }
        if (FP.empty(title)) {
            webFragment.setTitleView(toolbarEx.getTitleView());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the fragment reports that it handled the press; otherwise the
        // key falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment.handleBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFullScreen(View view) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The fragment's view goes into fl_web_container and the screen turns to landscape.
        // onCancelFullScreen removes the view it is given and returns to portrait, so both calls
        // need the same view instance.
        fullScreenContainer.addView(view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onCancelFullScreen(View view) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        fullScreenContainer.removeView(view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the fragment from calling onFullScreen or onCancelFullScreen
        // on this destroyed activity.
        webFragment.setFullScreenListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to ShareSdk's a for Weibo logins and to b for QQ logins; any other or missing
        // login type skips the SDK, and super is called in every case.
        if (loginType != null && loginType == AppConstants.LoginType.WEIBO) {
            ShareSdk.INSTANCE.a(requestCode, resultCode, data);
        } else if (loginType != null && loginType == AppConstants.LoginType.QQ) {
            ShareSdk.INSTANCE.b(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        if (webFragment != null) {
            // A pull-to-refresh asks the fragment to update, and the spinner stops in
            // onRefreshEnd.
            webFragment.postUpdate();
        }
    }

    @Override
    public void onRefreshEnd() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadingEnd() {
        // Reverses showLoading by stopping and hiding the spinner and showing the content again.
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
