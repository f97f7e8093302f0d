/*
 * Shows the "currently broadcasting" discovery screen. onCreate sets the toolbar title with no up
 * arrow, binds the refresh layout, list and empty text through initViews, and then asks the
 * injected DiscoveryModel for lives that are starting. Pull-to-refresh is handed to a
 * FeedLiveRefresher that holds this activity.
 */
package com.yy.ourtimes.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;
import com.yy.ourtimes.widget.refreshlayout.SwipeRefreshLayoutEx;

/**
 *
 * 一起发现--正在直播
 *
 */
public class FeedLiveActivity extends BaseActivity {

    private SwipeRefreshLayoutEx swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * onCreate calls findStartingLives on this model right after initViews, so the injection must
     * have filled it by then or onCreate throws.
     */
    @InjectBean
    DiscoveryModel liveModel2;

    public static void start(Context context){
        // Starts the screen with a plain intent that carries no extras, so there is nothing to
        // restore or parse on arrival.
        context.startActivity(new Intent(context,FeedLiveActivity.class));
    }

    @Override
     protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_live);

        // ToolbarEx
        ToolbarEx toolbar = (ToolbarEx) findViewById(R.id.toolbar);
        // The ToolbarEx has to become the support action bar before getSupportActionBar can return
        // something to set the title on.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(R.string.main_broadcasting);
        }

        // 绑定view对象
        initViews();

        //初始化数据事件
        liveModel2.findStartingLives(true);
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayoutEx) findViewById(R.id.srl_feed_live);
        // The refresher gets this activity, so pull gestures are handled outside this class and
        // can call back into it.
        swipeRefreshLayout.setCallBack(new FeedLiveRefresher(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_feed_live);
        emptyView = (TextView) findViewById(R.id.tv_feed_live_none);
    }


}
