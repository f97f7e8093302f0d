/*
 * Shows the lives and introduction for one topic, whose title comes from the launching intent.
 * onCreate wires the toolbar, the refresh layout, the live button and a two-span grid, then calls
 * loadTopicData. That method sends one introduction search and one live search per tab, each
 * tagged with hashCode(), and every callback drops replies carrying another id. Replies are stored
 * in hottestLives (tab 1) or newestLives (tab 2), but only the list for selectedTab reaches the
 * adapter; onSelectedTopic swaps lists when the tab changes. While the screen is resumed, a Timer
 * polls dynamic data for the shown items every two minutes, and onGetDynamicDataSuc pushes the
 * resulting guest counts to the adapter.
 */
package com.yy.ourtimes.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.hjc.platform.FP;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.adapter.decoration.DiscoverGridDecoration;
import com.yy.ourtimes.adapter.feed.FeedTopicRecycAdapter;
import com.yy.ourtimes.adapter.feed.TopicGridLayoutManager;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.feed.LiveSummary;
import com.yy.ourtimes.entity.feed.TopicJumpItem;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.callback.FeedCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.IntroduceView;
import com.yy.ourtimes.widget.LoadingAnimator;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;
import com.yy.ourtimes.widget.refreshlayout.SwipeRefreshLayoutEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Feed topic list activity.
 */
public class FeedTopicActivity extends BaseActivity
    implements FeedCallback.GetDynamicData, LiveCallbacks.LiveShowStop, NoticeCallback.HostRankIconWork,
    NoticeCallback.ThemeSkin, SearchCallback.SearchTopicIntroduce, SearchCallback.SearchTopicLive,
    IntroduceView.OnSelectedTopicListener {

    /**
     * Log tag.
     */
    private static final String TAG = "FeedTopicActivity";

    // Intent parameters
    /**
     * Topic title.
     */
    private static final String EXTRA_TOPIC_TITLE = "intentTopicTitle";
    /**
     * Topic id.
     */
    private static final String EXTRA_TOPIC_ID = "intentTopicId";

    /**
     * Start the feed topic activity.
     *
     * @param context The context.
     * @param topicTitle The topic title.
     */
    public static void start(Context context, String topicTitle) {
        Intent intent = new Intent(context, FeedTopicActivity.class);
        // Only the title extra is set; onCreate reads it back and strips every '#' from it.
        intent.putExtra(EXTRA_TOPIC_TITLE, topicTitle);
        context.startActivity(intent);
    }

    /**
     * Start the feed topic activity new task.
     *
     * @param context The context.
     * @param topicTitle The topic title.
     */
    public static void startNewTask(Context context, String topicTitle) {
        Intent intent = new Intent(context, FeedTopicActivity.class);
        intent.putExtra(FeedTopicActivity.EXTRA_TOPIC_TITLE, topicTitle);
        // NEW_TASK is needed when the caller's context is not an Activity, such as an application
        // or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Business fields
    /**
     * Topic Title.
     */
    String topicTitle;
    private String topicName;
    /**
     * Topic Model.
     */
    @InjectBean
    private DiscoveryModel topicModel;
    /**
     * Poll timer.
     */
    private Timer pollTimer;
    /**
     * Poll interval.
     */
    private final int refreshInterval = 2 * 60 * 1000;
    /**
     * Notice model.
     */
    @InjectBean
    private NoticeModel dataModel;
    /**
     * Save All Newest Live from network.
     */
    private List<LiveItem> newestLives = new ArrayList<>();
    /**
     * Save All Hottest Live from network.
     */
    private List<LiveItem> hottestLives = new ArrayList<>();
    /**
     * Live model.
     */
    @InjectBean
    LiveModel liveModel4;
    /**
     * Theme model.
     */
    @InjectBean
    private ThemeSkinManager themeModel;
    /**
     * Save TopicIntroduce from network.
     */
    private TopicJumpItem topicIntro;
    /**
     * Save Request from adapter Tab (2 shows the newest lives, 1 the hottest).
     */
    private int selectedTab = 2;
    /**
     * Feed model.
     */
    @InjectBean
    private FeedModel topicListModel;

    // UI fields
    /**
     * Swipe refresh layout.
     */
    private SwipeRefreshLayoutEx refreshLayout;
    /**
     * Adapter object.
     */
    FeedTopicRecycAdapter adapter;
    /**
     * Live icon.
     */
    private ImageView liveIcon;

    // Loading animator
    /**
     * Loading animator.
     */
    protected LoadingAnimator loadingAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_topic);

        loadingAnimator = (LoadingAnimator) findViewById(R.id.la_feed_topic);

        // The title extra is required. Every '#' is removed, so "#music#" becomes "music", and
        // setupToolbar adds a hash prefix back through TextHelper.
        topicTitle = getIntent().getStringExtra(EXTRA_TOPIC_TITLE).replace("#", "");
        setupToolbar(topicTitle);

        refreshLayout = (SwipeRefreshLayoutEx) findViewById(R.id.swipe);
        // Pull-to-refresh reruns loadTopicData through FeedTopicRefreshListener.
        refreshLayout.setCallBack(new FeedTopicRefreshListener(this));

        liveIcon = (ImageView) findViewById(R.id.iv_topic_live);
        // Tapping the live icon starts a live on this topic, or asks an anonymous user to log in
        // first.
        liveIcon.setOnClickListener(new FeedTopicLiveClickListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Two spans per row; FeedTopicSpanSizeLookup lets position 0 and some item types span both
        // columns.
        TopicGridLayoutManager layoutManager = new TopicGridLayoutManager(this, 2);
        adapter = new FeedTopicRecycAdapter(
            this, LiveStatHelper.WatchLiveFrom.TOPIC_LIST, layoutManager);
        // The span lookup reads the adapter field, so adapter has to be assigned before the grid
        // lays out any items.
        layoutManager.setSpanSizeLookup(new FeedTopicSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnSelectedTopicListener(this);
        adapter.setKeyword(topicTitle);
        adapter.refreshSkinInfo();
        DiscoverGridDecoration discoverGridDecoration = new DiscoverGridDecoration(this);
        recyclerView.addItemDecoration(discoverGridDecoration);
        recyclerView.setAdapter(adapter);

        // The first load; the content view appears only when a reply reaches showResult.
        loadTopicData();
    }

    /**
     * Setup the toolbar.
     *
     * @param topicTitle The topic Title.
     */
    private void setupToolbar(String topicTitle) {
        ToolbarEx toolbar = (ToolbarEx) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, and the title is set only when the stripped topic
        // title is non-empty.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            if (!TextHelper.isEmpty(topicTitle)) {
                actionBar.setTitle(TextHelper.addHashPrefix(topicTitle));
            }
        }
    }

    /**
     * Show result, mark loading finish.
     *
     * @param success Request result.
     */
    private void showResult(boolean success) {
        // Both indicators are completed because either gesture may have started the load. Each of
        // the three replies calls this method, so whichever reply arrives last decides between the
        // content view and the fail view.
        if (refreshLayout != null) {
            refreshLayout.completeRefresh();
            refreshLayout.completeLoadMore();
        }

        if (success) {
            showContentView();
        } else {
            showFailView();
        }
    }

    // Business methods

    /**
     * Load request data.
     */
    final void loadTopicData() {
        // page goes back to 1 so that a refresh always asks for the first page again.
        page = 1;
        // All three requests carry hashCode() as their request id, and each callback compares
        // against it.
        topicModel.searchTopicIntroduce(topicTitle, hashCode());
        // Tab type 1 fetches the hottest lives and tab type 2 (next call) the newest; the success
        // callback files them into hottestLives and newestLives respectively.
        topicModel.searchTopicForLiveShow(topicTitle, page, null, true,
            1, hashCode());
        topicModel.searchTopicForLiveShow(topicTitle, page, null, true,
            2, hashCode());
    }

    /**
     * Update tab select.
     */
    private void updateTabSelection() {
        if (adapter != null) {
            // Header visibility depends on both the placeholder and the tab: with an empty
            // placeholder it shows on tab 2, otherwise on tab 1. For example, selectedTab 1 with
            // items shows the header, while selectedTab 1 with the placeholder hides it.
            if (adapter.hasEmptyPlaceholder()) {
                adapter.setHeaderVisible(selectedTab == 2);
            } else {
                adapter.setHeaderVisible(selectedTab == 1);
            }
        }
    }

    // Loading animator
    /**
     * Show loading animate.
     */
    final void showLoading() {
        loadingAnimator.showLoadingView();
    }

    /**
     * Show hint about fail to load data.
     */
    private void showFailView() {
        loadingAnimator.showFailView();
        // A new retry listener is attached each time the fail view appears; a tap shows the
        // loading view and reruns loadTopicData.
        loadingAnimator.getFailView().setOnClickListener(new FeedTopicRetryListener(this));
    }

    /**
     * Hide all other views and only show content view.
     */
    private void showContentView() {
        loadingAnimator.showContentView();
    }

    /**
     * Apply the current theme's live icon.
     */
    public void updateLiveIcon() {
        // Called from themeSkinBeginAct when a skin change begins.
        setLiveIcon(themeModel.getLiveTabIcon(), liveIcon);
    }

    /**
     * @param skinIcon The live or discover icon.
     * @param imageView Tab live or discover icon ImageView.
     */
    private void setLiveIcon(SkinIcon skinIcon, ImageView imageView) {
        // The skin file is used only when the skin asks for it and the file exists on disk; every
        // other case falls back to the icon's default resource.
        if (skinIcon.needSkin) {
            if (FileUtil.isPathExisting(skinIcon.iconFilePath)) {
                ImageLoader.loadImage(this, skinIcon.iconFilePath, imageView);
            } else {
                imageView.setImageResource(skinIcon.defaultIcon);
            }
        } else {
            imageView.setImageResource(skinIcon.defaultIcon);
        }
    }

    // Life cycle events
    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled java.util.Timer cannot schedule tasks again, so the field is nulled and
        // onResumeFragments builds a new one.
        pollTimer.cancel();
        pollTimer = null;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // The null check keeps a second timer from starting if this runs again without an onPause
        // in between.
        if (pollTimer == null) {
            pollTimer = new Timer();
            // The first poll comes after 5000 ms, then one every refreshInterval, which is 2 * 60
            // * 1000 = 120000 ms.
            pollTimer.schedule(new FeedTopicPollTask(), 5 * 1000, refreshInterval);
        }
    }

    /**
     * Page index of the topic search.
     */
    private int page = 1;

    @Override
    public void onSearchTopicLiveSuc(List<LiveItem> topics, boolean hasMore,
                                     int tabType, int requestId) {
        if (requestId == hashCode()) {
            showResult(true);

            // Tab type 1 replaces hottestLives; any other value replaces newestLives.
            if (tabType == 1) {
                hottestLives = topics;
            } else {
                newestLives = topics;
            }

            // Only the list that matches the selected tab reaches the adapter. With selectedTab 2,
            // a tabType 1 reply is stored but stays off screen until onSelectedTopic(1).
            if (selectedTab == 2 && tabType == 2) {
                adapter.updateTopics(newestLives);
            } else if (selectedTab == 1 && tabType == 1) {
                adapter.updateTopics(hottestLives);
            }
            adapter.refreshSkinInfo();
            updateTabSelection();
        }
    }

    @Override
    public void onSearchTopicLiveFail(int errorCode, String errorMsg, int requestId) {
        if (requestId == hashCode()) {
            showResult(false);
        }
    }

    @Override
    public void onLiveShowStop(List<String> showIdList) {
        if (adapter != null) {
            // Stopped shows are removed from the adapter, then the header is recomputed because
            // the placeholder state may have changed.
            adapter.removeTopics(showIdList);
        }
        updateTabSelection();
    }

    @Override
    public void onSelectedTopic(int type) {
        // selectedTab is stored first so that later search replies route to the right list. Type 2
        // shows the newest lives and any other value the hottest; before any reply, both cached
        // lists are empty.
        selectedTab = type;
        if (type == 2) {
            if (newestLives != null && adapter != null) {
                adapter.updateTopics(newestLives);
                adapter.refreshSkinInfo();
            }
        } else {
            if (hottestLives != null && adapter != null) {
                adapter.updateTopics(hottestLives);
                adapter.refreshSkinInfo();
            }
        }
    }

    @Override
    public void onSearchTopicIntroduceSuc(TopicJumpItem introduce, int requestId) {
        if (requestId == hashCode()) {
            showResult(true);

            // A null introduction clears the header through resetHeader instead of updating it.
            topicIntro = introduce;
            if (topicIntro != null) {
                adapter.updateIntro(topicIntro);
            } else {
                adapter.resetHeader();
            }

            updateTabSelection();
        }
    }

    @Override
    public void onSearchTopicIntroduceFail(int errorCode, String errorMsg, int requestId) {
        if (requestId == hashCode()) {
            showResult(false);
        }
    }

    @Override
    public void themeSkinBeginAct() {
        updateLiveIcon();
    }

    @Override
    public void onHostRankIconWork() {
        if (adapter != null) {
            adapter.refreshSkinInfo();
        }
    }

    @Override
    public void onGetDynamicDataSuc(List<LiveSummary> liveSummaryList, int id) {
        // Guest counts are applied only for this activity's own poll requests, matched by
        // hashCode().
        if (hashCode() == id && adapter != null) {
            adapter.updateGuestCounts(liveSummaryList);
        }
    }

    @Override
    public void onGetDynamicDataFail(int error, String message) {

    }

    // Poll task
    private class FeedTopicPollTask extends TimerTask {
        @Override
        public void run() {
            // A poll is sent only when the adapter has items, and it carries this activity's
            // hashCode() so that onGetDynamicDataSuc accepts the reply.
            if (adapter != null) {
                List<LiveItem> topicItems = adapter.getTopicItems();
                if (!FP.empty(topicItems)) {
                    topicListModel.loadDynamicData(topicItems, FeedTopicActivity.this.hashCode());
                }
            }
        }
    }
}
