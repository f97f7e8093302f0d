/*
 * Discovery tab screen with two modes chosen once at view creation by a config flag: a hosted
 * WebFragment page, or a native two-column grid fed by banner, topic and all-lives requests.
 * Loading is deferred until the tab first becomes visible, and each reply ends the refresh and
 * shows content, empty or failure state. Native replies are split into topic-column and feed
 * items, merged and de-duplicated before reaching the adapter. While a theme is active and the
 * fragment is resumed, a handler task reloads recommended lives every minute.
 */
package com.yy.ourtimes.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjc.platform.FP;
import com.zalsaza.live.utils.NetworkUtils;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.decoration.DiscoverDecoration;
import com.yy.ourtimes.adapter.feed.DiscoverGridLayoutManager;
import com.yy.ourtimes.adapter.feed.FeedGridAdapter;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.feed.LiveSummary;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.callback.FeedCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.statistics.DiscoverStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LoadingAnimator;
import com.yy.ourtimes.widget.LoadingEmptyView;
import com.yy.ourtimes.widget.refreshlayout.SwipeRefreshLayoutEx;
import com.yy.ourtimes.widget.refreshlayout.VerticalSwipeRefreshLayout;
import com.yy.ourtimes.widget.web.WebFailView;
import com.yy.ourtimes.widget.web.WebFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// 发现模块
public class DiscoveryFragment extends BaseMainFragment implements AppBarLayout.OnOffsetChangedListener,
        FeedCallback.GetBannerList, FeedCallback.GetDynamicData, SearchCallback.GetTopicList,
        SearchCallback.FindAll, WebFragment.LoadingListener, UserInfoCallback.FollowSomeBody,
        UserInfoCallback.CancelFollowSomeBody, NoticeCallback.ThemeStatus, NoticeCallback.HostRankIconWork {
    public static final String TAG = "DiscoveryFragment";

    private static final int FEED_TYPE = 4;
    /**
     * Delay before the auto-refresh task first runs after resume or theme start;
     * AutoRefreshRunnable then repeats using its own 60000 ms value.
     */
    private static final long REFRESH_INTERVAL_MS = 60000;
    private AppBarLayout appBarLayout;

    /**
     * Returns this so it can be chained; the bar is observed only between onResume and onPause,
     * and leaving it null skips that.
     */
    public DiscoveryFragment setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers this fragment with a hosting MainActivity; any other host is not told about
        // it.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            activity.setDiscoveryFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Theme state is read once here; later changes arrive through onThemeBegin and onThemeEnd.
        themeActive = dynamicModel.isThemeLoaded();
        useWebView = Config.INSTANCE.isUseH5HomePage();
        // The mode holds for the view's lifetime; methods branch on useWebView, and the views of
        // the mode not chosen stay null.
        if (useWebView) {
            rootView = inflater.inflate(R.layout.fragment_discover_web, container, false);
            initWebView();
        } else {
            rootView = inflater.inflate(R.layout.layout_view_animator_discover, container, false);
            loadingAnimator = (LoadingAnimator) rootView.findViewById(R.id.la_discover);
            initNativeList();
        }
        return rootView;
    }

    private void initWebView() {
        loadingView = (LoadingEmptyView) rootView.findViewById(R.id.loading_discover);
        webFailView = (WebFailView) rootView.findViewById(R.id.web_fail_discover);
        webFailView.setOnClickListener(new WebFailRetryClickListener(this));
        verticalRefresh = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.srl_discover_list);
        verticalRefresh.setCanChildScrollUpCallback(new WebChildScrollCallback(this));
        verticalRefresh.setOnRefreshListener(new WebRefreshListener(this));
        // The WebFragment fills the webView_discover container, and this fragment is its loading
        // listener, receiving onLoadingEnd and onRefreshEnd.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        webFragment = new WebFragment();
        webFragment.setLoadingListener(this);
        fragmentTransaction.replace(R.id.webView_discover, webFragment);
        fragmentTransaction.commit();
        webContainer = rootView.findViewById(R.id.webView_discover);
        // Defers the first page load until the tab is shown; loadPendingData performs it.
        pendingLoad = true;
    }

    private void initNativeList() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_feed_discover);
        // Two-column grid; the same layout manager is handed to the adapter.
        DiscoverGridLayoutManager layoutManager = new DiscoverGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DiscoverDecoration(getContext()));
        feedAdapter = new FeedGridAdapter(getActivity(), layoutManager);
        feedAdapter.refreshSkins();
        recyclerView.setAdapter(feedAdapter);
        swipeRefresh = (SwipeRefreshLayoutEx) rootView.findViewById(R.id.srl_photos);
        swipeRefresh.setCallBack(new PhotoRefreshListener(this));
        // Defers the first data request until the tab is shown; loadPendingData performs it.
        pendingLoad = true;
    }

    @Override
    protected void refreshData() {
        topicModel.loadBanners(1);
        discoveryModel.loadTopicsAt(FEED_TYPE, 2, true);
        discoveryModel.findAllLiveShows();
    }

    @Override
    protected void handlePendingStops() {
        if (feedAdapter != null) {
            feedAdapter.removeLives(pendingStops);
            pendingStops.clear();
            if (feedAdapter.getLiveItems() != null && feedAdapter.getLiveItems().size() < 6) {
                refreshData();
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Serves as this tab's visibility signal: showing it starts deferred loading, resumes the
        // banner and starts the stay report; hiding pauses the banner and reports the stay.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            loadPendingData();
            if (feedAdapter != null) {
                feedAdapter.startBanner();
            }
            DiscoverStatHelper.reportStart();
        } else {
            if (feedAdapter != null) {
                feedAdapter.pauseBanner();
            }
            // 首次隐藏不上报停留时长
            if (skipFirstMenuStats) {
                skipFirstMenuStats = false;
            } else {
                DiscoverStatHelper.reportStayDuration();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up; the auto-refresh task is cancelled under the same
        // themeActive condition under which onResume posts it.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        if (feedAdapter != null) {
            feedAdapter.pauseBanner();
        }
        if (mainHandler != null && themeActive) {
            mainHandler.removeCallbacks(autoRefreshTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        if (feedAdapter != null) {
            feedAdapter.startBanner();
        }
        if (mainHandler != null && themeActive) {
            // Removing before posting means repeated resumes leave a single pending refresh
            // instead of stacking them.
            mainHandler.removeCallbacks(autoRefreshTask);
            mainHandler.postDelayed(autoRefreshTask, REFRESH_INTERVAL_MS);
        }
    }

    public void scrollToTop() {
        if (useWebView) {
            if (webFragment != null) {
                webFragment.scrollToTop();
            }
        } else {
            // Direction -1 asks whether the list can still scroll up; when it is already at the
            // top nothing happens.
            if (recyclerView != null && ViewCompat.canScrollVertically(recyclerView, -1)) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    public List<LiveItem> getTopicItems() {
        // Null in web mode, where no adapter is created.
        return feedAdapter != null ? feedAdapter.getWatchingLives() : null;
    }

    /**
     * Package-visible so AutoRefreshRunnable can call loadRecommendedLivings on it.
     */
    @InjectBean
    DiscoveryModel discoveryModel;

    @InjectBean
    private FeedModel topicModel;

    @InjectBean
    private NoticeModel dynamicModel;

    private View rootView;
    private RecyclerView recyclerView;
    private FeedGridAdapter feedAdapter;

    private TopicItem themeTopic;
    private boolean themeActive;          // 节目主题是否进行中
    /**
     * Main-looper handler used for every delayed task here, also reached by AutoRefreshRunnable
     * and WebRefreshListener.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private SwipeRefreshLayoutEx swipeRefresh;
    private VerticalSwipeRefreshLayout verticalRefresh;
    private LoadingEmptyView loadingView;
    private WebFailView webFailView;
    /**
     * True from view setup until loadPendingData starts the first load.
     */
    private boolean pendingLoad;

    /**
     * Together with loadFinished, decides web-mode pull-to-refresh: both must be true, meaning the
     * bar sits at offset 0 and the page has finished loading.
     */
    private boolean appBarExpanded;
    private boolean loadFinished;

    /**
     * Both titles come from the last topic-column item of the most recent onFindAllSuc.
     */
    private String columnTitle;
    private String topicTitle;
    /**
     * Reused buffers: onFindAllSuc clears and refills them, and mergeFeedItems reads them and
     * trims feedItems.
     */
    private List<LiveItem> feedItems = new ArrayList<>();
    private List<LiveItem> topicItems = new ArrayList<>();

    private boolean useWebView = false;
    private View webContainer;
    WebFragment webFragment;

    /**
     * Package-visible so AutoRefreshRunnable can cancel and repost this same instance.
     */
    Runnable autoRefreshTask = new AutoRefreshRunnable(this);
    private boolean skipFirstMenuStats = true;

    private void loadPendingData() {
        // In web mode pendingLoad is cleared only once a WebFragment exists, so without one the
        // load is retried the next time the tab is shown.
        if (pendingLoad) {
            if (useWebView) {
                showLoadingView();
                if (webFragment != null) {
                    webFragment.loadUrl("http://discover.example/1605/m_326564540753.html");
                    pendingLoad = false;
                }
            } else {
                showLoadingView();
                refreshData();
                pendingLoad = false;
            }
        }
    }

    private void finishLoading(boolean success) {
        // Both pull and load-more animations are completed on any outcome; views change only in
        // native mode, since web mode reports through onLoadingEnd.
        if (swipeRefresh != null) {
            swipeRefresh.completeRefresh();
            swipeRefresh.completeLoadMore();
        }
        if (!useWebView) {
            if (success) {
                showContentView();
            } else {
                showFailState();
            }
        }
    }

    @Override
    protected void loadContent() {
        // Runs when the delayed loading task fires: in web mode it hides the spinner and shows the
        // failure view; native mode does nothing here.
        if (useWebView) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
            }
            showFailState();
        }
    }

    @Override
    protected void releaseResources() {
        if (verticalRefresh != null) {
            // Clearing loadFinished first makes the value passed to setRefreshing false, so the
            // web spinner stops.
            loadFinished = false;
            verticalRefresh.setRefreshing(loadFinished && appBarExpanded);
        }
    }

    @Override
    protected void showLoadingView() {
        // Web mode hides the failure view and page, shows the spinner, re-arms the 30-second
        // delayed task that onLoadingEnd cancels, and turns pull-to-refresh off until loading
        // ends.
        if (useWebView) {
            if (webFailView != null) {
                webFailView.setVisibility(View.GONE);
            }
            if (webContainer != null) {
                webContainer.setVisibility(View.INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                mainHandler.removeCallbacks(staleRefreshTask);
                mainHandler.postDelayed(staleRefreshTask, 30000);
            }
            if (verticalRefresh != null) {
                verticalRefresh.setEnabled(false);
            }
            // With no network the failure view is shown at once, after the steps above.
            if (!NetworkUtils.isNetworkAvailable()) {
                showFailState();
            }
        } else {
            super.showLoadingView();
        }
    }

    private void showFailState() {
        if (useWebView) {
            if (webFailView != null) {
                webFailView.setVisibility(View.VISIBLE);
            }
            if (webFragment != null) {
                webFragment.stopLoading();
            }
        } else if (feedAdapter != null && feedAdapter.getItemCount() == 0) {
            showFailView();
        }
    }

    private void showEmptyIfNeeded() {
        if (!useWebView) {
            // Same rule as the failure case: the empty view replaces the list only when the
            // adapter holds no items.
            if (feedAdapter != null && feedAdapter.getItemCount() == 0) {
                showEmptyView();
            }
        }
    }

    // 合并直播列表与专题栏目，并按 lid 去重
    private void mergeFeedItems() {
        // Each topic-column item removes at most one hot-type feed item with the same lid, the
        // first found; e.g. topic lid a with feed [a(hot), b] leaves feed [b], while a non-hot a
        // would stay. An empty feed leaves lives empty.
        if (feedAdapter != null) {
            List<LiveItem> lives = new ArrayList<>();
            if (!FP.empty(feedItems)) {
                for (int i = 0; i < topicItems.size(); i++) {
                    LiveItem live1 = topicItems.get(i);
                    for (int j = 0; j < feedItems.size(); j++) {
                        LiveItem live2 = feedItems.get(j);
                        if (isHotType(live2.lsType)) {
                            if (TextHelper.isSameString(live1.lid, live2.lid)) {
                                // Breaking right after the removal stops the inner loop from
                                // continuing over the shifted list.
                                feedItems.remove(live2);
                                break;
                            }
                        }
                    }
                }
                markHats(feedItems);
                lives.addAll(feedItems);
            }

            if (topicItems != null) {
                // Fewer than 3 column items refresh the program slot instead of the column; with 3
                // or more, the column is shown only when a title has been set.
                if (topicItems.size() < 3) {
                    feedAdapter.refreshProgram();
                } else {
                    if (columnTitle != null) {
                        feedAdapter.updateColumn(topicItems, columnTitle, topicTitle);
                    }
                }
            }

            // Keeps the first item for each lid; e.g. lids [a, b, a, c] become [a, b, c]. A
            // HashSet accepts null, so only the first null-lid item survives.
            Set<String> set = new HashSet<>();
            for (Iterator<LiveItem> it = lives.iterator(); it.hasNext(); ) {
                LiveItem item = it.next();
                String key = item.lid;
                if (!set.add(key)) {
                    it.remove();
                }
            }
            feedAdapter.setItems2(lives);
            feedAdapter.refreshSkins();
        }
    }

    /**
     * Feed types counted as hot when matching feed items against the topic column.
     */
    private boolean isHotType(int type) {
        return type == 4 || type == 5 || type == 6 || type == 11 || type == 12 || type == 13 || type == 16
                || type == 19 || type == 20;
    }

    /**
     * The first item with lsType 10 gets hasHat, the second hasEmptyHat, and the loop stops at the
     * third; e.g. types [3, 10, 10, 10] mark indexes 1 and 2.
     */
    private void markHats(List<LiveItem> lives) {
        if (lives != null) {
            int countHat = 0;
            for (int i = 0; i < lives.size(); i++) {
                LiveItem liveItem = lives.get(i);
                if (liveItem.lsType == 10) {
                    if (countHat == 0) {
                        liveItem.hasHat = true;
                    } else if (countHat == 1) {
                        liveItem.hasEmptyHat = true;
                    } else {
                        break;
                    }
                    countHat++;
                }
            }
        }
    }

    @Override
    public void onFindAllSuc(List<LiveItem> liveList) {
        finishLoading(true);
        topicItems.clear();
        feedItems.clear();
        // Items with recycler type 19 go to the topic column and overwrite the titles, so the last
        // one wins; all others are feed items. liveList must be non-null.
        for (LiveItem liveItem : liveList) {
            if (liveItem.getRecyclerType() == 19) {
                topicItems.add(liveItem);
                columnTitle = liveItem.columnTitle;
                topicTitle = liveItem.topicTitle;
            } else {
                feedItems.add(liveItem);
            }
        }
        mergeFeedItems();
        showEmptyIfNeeded();
    }

    @Override
    public void onFindAllFail(int resCode, String desc) {
        finishLoading(false);
        ToastUtil.showToast(getContext(), desc);
    }

    @Override
    public void onGetBannerListSuc(List<Banner> eventList, int from) {
        // Only replies tagged 1, matching refreshData's request, are handled; a null list changes
        // nothing and an empty one removes the banner.
        if (from == 1) {
            finishLoading(true);
            if (eventList != null) {
                if (feedAdapter != null) {
                    if (eventList.isEmpty()) {
                        feedAdapter.removeBanner();
                    } else {
                        feedAdapter.setBanners(eventList);
                    }
                }
            }
            showEmptyIfNeeded();
        }
    }

    @Override
    public void onGetBannerListFail(int resCode, String desc) {
        finishLoading(false);
        ToastUtil.showToast(getContext(), desc);
    }

    @Override
    public void onGetTopicListSuc(int source, List<TopicItem> topicList) {
        // Only replies tagged 2 are handled; the adapter receives a copy of the list.
        if (source == 2) {
            finishLoading(true);
            if (feedAdapter != null) {
                if (topicList != null) {
                    feedAdapter.setTopics(new ArrayList<TopicItem>(topicList));
                    if (!FP.empty(topicList)) {
                        // Items before the first theme topic get their index as position; the
                        // theme topic is kept and its ranks shown, and the loop stops, e.g. [t0,
                        // t1, theme, t3] sets positions 0 and 1 only.
                        for (int i = 0; i < topicList.size(); i++) {
                            TopicItem item = topicList.get(i);
                            if (item.isThemeTopic()) {
                                themeTopic = item;
                                feedAdapter.updateRanks(item);
                                break;
                            } else {
                                item.position = i;
                            }
                        }
                    }
                }
            }
            showEmptyIfNeeded();
        }
    }

    @Override
    public void onGetTopicListFail(int resCode, String desc) {
        finishLoading(false);
        ToastUtil.showToast(getContext(), desc);
    }

    @Override
    public void onGetDynamicDataSuc(List<LiveSummary> summaryList, int source) {
        // Only summaries whose source equals this fragment's hash code are applied; replies for
        // any other requester are ignored.
        if (this.hashCode() == source) {
            if (feedAdapter != null) {
                feedAdapter.updateGuestCounts(summaryList);
            }
        }
    }

    @Override
    public void onGetDynamicDataFail(int resCode, String desc) {
    }

    /**
     * The adapter's follow state changes only on success; both failure callbacks leave it as it
     * was.
     */
    @Override
    public void followSomeBodySuccess(long uid, int position, String sequenceNo) {
        if (feedAdapter != null) {
            feedAdapter.followUser(uid);
        }
    }

    @Override
    public void followSomeBodyFailed(long uid, String errorMsg, int resCode, int position) {
        // do nothing
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int position) {
        if (feedAdapter != null) {
            feedAdapter.unfollowUser(uid);
        }
    }

    @Override
    public void cancelFollowSomeBodyFailed(long uid, int position, String errorMsg, int result) {
        // do nothing
    }

    @Override
    public void onThemeBegin() {
        // Starts the minute-long refresh loop only when resumed; otherwise onResume starts it
        // later because themeActive is now true.
        themeActive = true;
        if (mainHandler != null && isResumed()) {
            mainHandler.removeCallbacks(autoRefreshTask);
            mainHandler.postDelayed(autoRefreshTask, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    public void onThemeEnd() {
        // Cancels any pending refresh, and the cleared flag keeps onResume from posting it again.
        themeActive = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(autoRefreshTask);
        }
    }

    @Override
    public void onHostRankIconWork() {
        if (feedAdapter != null) {
            feedAdapter.refreshSkins();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Pull-to-refresh works only with the app bar fully expanded at offset 0; in web mode the
        // page must also have finished loading.
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(offset == 0);
        }
        if (verticalRefresh != null) {
            appBarExpanded = (offset == 0);
            verticalRefresh.setEnabled(loadFinished && appBarExpanded);
        }
    }

    @Override
    public void onRefreshEnd() {
        // Stops the web spinner and cancels the 30-second task that WebRefreshListener posted.
        if (verticalRefresh != null) {
            verticalRefresh.setRefreshing(false);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(pendingFlushTask);
        }
    }

    @Override
    public void onLoadingEnd() {
        // These steps run only when the web loading view exists: hide the spinner, cancel the
        // delayed task from showLoadingView, reveal the page, set loadFinished and re-check
        // pull-to-refresh.
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            if (mainHandler != null) {
                mainHandler.removeCallbacks(staleRefreshTask);
            }
            if (webContainer != null) {
                webContainer.setVisibility(View.VISIBLE);
            }
            if (verticalRefresh != null) {
                loadFinished = true;
                verticalRefresh.setEnabled(loadFinished && appBarExpanded);
            }
        }
    }

}
