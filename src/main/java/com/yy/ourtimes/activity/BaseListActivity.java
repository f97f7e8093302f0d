package com.yy.ourtimes.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LoadingAnimator;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;
import com.yy.ourtimes.widget.refreshlayout.RefreshView;
import com.yy.ourtimes.widget.refreshlayout.SwipeRefreshLayoutEx;

import java.util.ArrayList;

/**
 * Base screen for a pull-to-refresh list: onCreate installs a fixed layout holding a
 * LoadingAnimator, a RecyclerView and a SwipeRefreshLayoutEx whose load callbacks come back to
 * this activity. Results reach onDataLoaded or onLoadFailed, which ignore requests that another
 * instance made, switch the animator between content, empty and fail views, and hand the data to
 * the subclass through setRefreshData, appendData and bindData.
 */
public abstract class BaseListActivity extends BaseActivity implements RefreshView.LoadCallback{
    protected SwipeRefreshLayoutEx refreshLayout;
    protected RecyclerView recyclerView;
    protected LoadingAnimator loadingAnimator;
    /**
     * When false, an empty first page or a failure keeps the content view instead of switching to
     * the empty or fail view.
     */
    protected boolean useEmptyView = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses get this layout and the three views found by id below; refreshLayout reports
        // its load requests to this activity.
        setContentView(R.layout.layout_view_animator_list);
        loadingAnimator = (LoadingAnimator) findViewById(R.id.la_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayoutEx) findViewById(R.id.wfl_container);
        refreshLayout.setCallBack(this);
    }

    public void onDataLoaded(ArrayList data, int reqHashCode, boolean loadMore) {
        // Results for a request made by another instance, identified by a different hashCode, are
        // ignored.
        if (reqHashCode != this.hashCode()){
            return;
        }

        // Only an empty first page, and only with useEmptyView, shows the empty view and skips
        // setRefreshData. For example, loadMore true with an empty list still shows content and
        // calls appendData with the empty list.
        if (ListUtils.isEmpty(data) && !loadMore && useEmptyView) {
           showEmptyOrContent();
        }else {
           showContent();
           if (!loadMore) {
               setRefreshData(data);
           } else {
               appendData(data);
           }
        }
        // bindData is called on every accepted result, including the empty case in which neither
        // setRefreshData nor appendData ran.
        bindData(data);

        // Both the refresh and the load-more indicators are stopped, whichever one started the
        // request.
        refreshLayout.completeRefresh();
        refreshLayout.completeLoadMore();
    }

    public abstract void setRefreshData(ArrayList data);

    public abstract void appendData(ArrayList data);

    public abstract void bindData(ArrayList data);

    public void onLoadFailed(String errMsg, int reqHashCode) {
        if (reqHashCode != this.hashCode()){
            return;
        }
        refreshLayout.completeRefresh();
        refreshLayout.completeLoadMore();
        // With useEmptyView the fail view replaces the list; the error text is also shown as a
        // toast.
        showFailOrContent();
        ToastUtil.showToast(this, errMsg);
    }

    public void setToolbarTitle(String title) {
        ToolbarEx toolbar = (ToolbarEx) findViewById(R.id.toolbar);
        // setSupportActionBar in BaseActivity turns the up arrow on, so it is turned off again
        // here; that step has to come after the call.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setTitle(title);
        }
    }

    private void showContent() {
        loadingAnimator.showContentView();
    }

    private void showEmptyOrContent(){
        if (useEmptyView) {
            loadingAnimator.showEmptyView();
        } else {
            loadingAnimator.showContentView();
        }
    }

    private void showFailOrContent(){
        if (useEmptyView) {
            loadingAnimator.showFailView();
        } else {
            loadingAnimator.showContentView();
        }
    }

    public void setEmptyText(String text) {
        ((TextView) loadingAnimator.getEmptyView().findViewById(R.id.tv_empty)).setText(text);
    }
}
