/*
 * Discovery tab fragment of the main screen, able to render either a web page inside a WebFragment
 * or a native two-column grid driven by FeedMainRecycAdapter; onCreateView fixes webMode to false,
 * so the grid path is the one that runs. refreshData sends four model requests: banners, hot
 * lives, followed lives and topics. Their callbacks store the results in feedList, followList,
 * topicList and banner, and rebuild the grid through updateAdapter from whichever list isHotTab
 * picks. finishLoading ends the refresh indicators and switches between content and error. The
 * app-bar offset listener is added in onResume and removed in onPause, and it allows
 * pull-to-refresh only while the bar is fully expanded.
 */
package com.yy.ourtimes.activity.feed;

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
import com.yy.ourtimes.activity.main.BaseMainFragment;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.adapter.decoration.FeedDecoration;
import com.yy.ourtimes.adapter.feed.DiscoverGridLayoutManager;
import com.yy.ourtimes.adapter.feed.FeedMainRecycAdapter;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.entity.feed.LiveSummary;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.callback.FeedCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.statistics.FeedStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LoadingAnimator;
import com.yy.ourtimes.widget.LoadingEmptyView;
import com.yy.ourtimes.widget.refreshlayout.SwipeRefreshLayoutEx;
import com.yy.ourtimes.widget.refreshlayout.VerticalSwipeRefreshLayout;
import com.yy.ourtimes.widget.web.WebFailView;
import com.yy.ourtimes.widget.web.WebFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedMainFragment extends BaseMainFragment implements AppBarLayout.OnOffsetChangedListener,
        FeedCallback.ElegantCubeQueryFeeds, FeedCallback.ElegantCubeQueryFollows, FeedCallback.GetBannerList,
        FeedCallback.GetDynamicData, NoticeCallback.HostRankIconWork, SearchCallback.GetTopicList,
        UserInfoCallback.CancelFollowSomeBody, UserInfoCallback.FollowSomeBody,
        WebFragment.LoadingListener {
    public static final String TAG8 = "FeedMainFragment";

    /**
     * Gives banners and both live lists; results come back through the FeedCallback methods this
     * class implements.
     */
    @InjectBean
    private FeedModel feedModel;

    /**
     * Gives topics; onGetTopicListSuc acts only on the reply with cmd 1.
     */
    @InjectBean
    private DiscoveryModel liveModel3;

    private SwipeRefreshLayoutEx swipeRefreshLayout;
    //web
    private VerticalSwipeRefreshLayout verticalRefreshLayout;
    private LoadingEmptyView loadingView;
    private WebFailView webFailView;

    private RecyclerView recyclerView;
    private FeedMainRecycAdapter feedAdapter;
    /**
     * Holds the last area-1 banner from the latest banner load, so updateAdapter can insert it
     * again after it replaces the live items.
     */
    private Banner banner;

    /**
     * True when the app bar offset is 0; in web mode it is combined with loadingEnded to decide
     * whether pull-to-refresh is allowed.
     */
    private boolean atTop;
    /**
     * Set by onLoadingEnd and cleared by releaseResources, so web pull-to-refresh stays off while
     * a page is loading.
     */
    private boolean loadingEnded;
    private AppBarLayout appBarLayout;
    /**
     * Hot-tab lives; each success callback replaces the reference with the model's list rather
     * than copying it.
     */
    private List<LiveItem> feedList = new ArrayList<LiveItem>();
    private List<LiveItem> followList = new ArrayList<LiveItem>();
    /**
     * Changed in place (cleared and refilled) rather than replaced, so the list reference given to
     * the adapter stays the same.
     */
    private List<TopicItem> topicList = new ArrayList<TopicItem>();
    /**
     * The first setMenuVisibility(false) only clears this flag; every later hide reports the stay
     * duration.
     */
    private boolean firstMenuVisibility = true;
    /**
     * Chooses the source list, empty-state message and watch source in updateAdapter,
     * handlePendingStops and cancelFollowSomeBodySuccess.
     */
    private boolean isHotTab = true;
    WebFragment webFragment;
    /**
     * Bound to the main looper, so the web-loading timeout posted from showLoadingView runs on the
     * UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private View webContainer;

    private boolean webMode = false;

    /**
     * Returns this for chaining; it must be called before onResume, because the offset listener is
     * only added when appBarLayout is non-null.
     */
    public FeedMainFragment setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        return this;
    }

    public boolean isHotTab() {
        return isHotTab;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers itself only when hosted by MainActivity; other hosts get no reference.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setFeedFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        //如果要开启WEB，需要 webMode = true。 如果要开启聚酷数据webMode = false。
        webMode = false;
        // Only one of the two init methods runs, so fields that belong to the other mode stay
        // null, and the later null checks rely on that.
        if (webMode) {
            view = inflater.inflate(R.layout.fragment_feed_web, container, false);
            initWebView(view);
        } else {
            view = inflater.inflate(R.layout.layout_view_animator_feed, container, false);
            initFeedView(view);
        }

        return view;
    }

    /**
     * 初始化web的View
     */
    public void initWebView(View view) {
        loadingView = (LoadingEmptyView) view.findViewById(R.id.loading_feed);
        webFailView = (WebFailView) view.findViewById(R.id.web_fail_feed);
        // A tap on the failure page is handed to a helper that holds this fragment.
        webFailView.setOnClickListener(new FeedMainHelpClickListener(this));
        verticalRefreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.srl_feed_list);
        // The callback tells the refresh layout whether the web content can still scroll up, so a
        // pull gesture scrolls the page instead of refreshing.
        verticalRefreshLayout.setCanChildScrollUpCallback(new FeedMainSwipeChildListener(this));
        verticalRefreshLayout.setOnRefreshListener(new FeedMainRefreshListener(this));
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        webFragment = new WebFragment();
        // The listener is set before loadUrl, so onLoadingEnd and onRefreshEnd reach this fragment
        // even for the first load.
        webFragment.setLoadingListener(this);
        ft.replace(R.id.webView_feed, webFragment);
        ft.commit();
        webContainer = view.findViewById(R.id.webView_feed);
        // Hides the web container and starts the loading timeout before the page request begins.
        showLoadingView();
        webFragment.loadUrl("http://pages.example/1605/m_326564477626.html");
    }

    /**
     * 初始化聚酷数据的View
     */
    public void initFeedView(View view) {
        loadingAnimator = (LoadingAnimator) view.findViewById(R.id.la_feed);
        swipeRefreshLayout = (SwipeRefreshLayoutEx) view.findViewById(R.id.srl_feed_list);
        swipeRefreshLayout.setCallBack(new FeedMainPullListener(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_feed);

        // Two spans per row; FeedMainSpanSizeLookup decides, position by position, how many of the
        // two spans an item takes.
        DiscoverGridLayoutManager layoutManager = new DiscoverGridLayoutManager(recyclerView.getContext(), 2);
        layoutManager.setSpanSizeLookup(new FeedMainSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        // Starts tagged as MAIN_FOLLOW; updateAdapter sets MAIN_HOT or MAIN_FOLLOW to match the
        // tab once data arrives.
        feedAdapter = new FeedMainRecycAdapter(getActivity(), layoutManager, LiveStatHelper.WatchLiveFrom.MAIN_FOLLOW);
        feedAdapter.refreshSkins();
        recyclerView.addItemDecoration(new FeedDecoration(getContext()));
        recyclerView.setAdapter(feedAdapter);
        // Requests are sent first and the loading state is shown next; the callbacks later call
        // finishLoading to leave it.
        refreshData();
        showLoadingView();
    }

    public WebFragment getWebFragment() {
        return webFragment;
    }


    @Override
    protected void refreshData() {
        // Source 0 matches the only case handled in onGetBannerListSuc; replies with any other
        // source are ignored.
        feedModel.loadBanners(0);
        feedModel.queryElegantCubeFeeds();
        feedModel.queryElegantFollowFeeds();
        liveModel3.loadTopicsAt(4, 1, true);
    }

    @Override
    protected void handlePendingStops() {
        // pendingStops holds ids of lives that have ended; nothing happens before the grid exists
        // or when there are none.
        if (feedAdapter == null || FP.empty(pendingStops)) {
            return;
        }
        feedAdapter.removeLivesById(pendingStops);
        // Also removes the ids from the active tab's stored list, so a later updateAdapter does
        // not bring them back. Only the first item matching each id is dropped.
        List<LiveItem> liveItems = isHotTab ? feedList : followList;
        if (!FP.empty(liveItems)) {
            for (String sid : pendingStops) {
                for (Iterator<LiveItem> iterator = liveItems.iterator(); iterator.hasNext(); ) {
                    LiveItem item = iterator.next();
                    if (TextHelper.isSameString(item.lid, sid)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        pendingStops.clear();
        // Reloads everything once fewer than 6 cards remain; for example, 7 cards minus 2 stopped
        // ones leaves 5, which triggers refreshData.
        if (feedAdapter.getLiveCards() != null && feedAdapter.getLiveCards().size() < 6) {
            refreshData();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        if (appBarLayout != null) {
            // Detaching while paused means offset changes only toggle refresh while the fragment
            // is visible; banner autoplay is paused the same way.
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        if (feedAdapter != null) {
            feedAdapter.stopBanner();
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
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Becoming visible starts stats timing and the banner. Hiding stops the banner and reports
        // the stay duration, except on the very first hide.
        if (menuVisible) {
            FeedStatHelper.reportStart();
            if (feedAdapter != null) {
                feedAdapter.startBanner();
            }
        } else {
            if (firstMenuVisibility) {
                firstMenuVisibility = false;
            } else {
                FeedStatHelper.reportStayDuration();
            }
            if (feedAdapter != null) {
                feedAdapter.stopBanner();
            }
        }
    }

    /**
     * 滚动到列表顶部
     */
    public void flushPending() {
        // In grid mode it scrolls only when the list can still move up (direction -1), so a list
        // already at the top gets no smooth-scroll call.
        if (webMode) {
            if (webFragment != null) {
                webFragment.scrollToTop();
            }
        } else if (recyclerView != null && ViewCompat.canScrollVertically(recyclerView, -1)) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public List<LiveItem> getCurrentList() {
        // Returns null in web mode or before initFeedView, because the adapter is not created
        // then.
        return feedAdapter != null ? feedAdapter.getLiveOnlyCards() : null;
    }

    /**
     * Called by every success and failure callback, so the last reply to arrive sets the indicator
     * state; both refresh and load-more spinners are completed.
     */
    private void finishLoading(boolean success) {

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.completeRefresh();
            swipeRefreshLayout.completeLoadMore();
        }
        if (!webMode) {
            if (success) {
                showContentView();
            } else {
                // showError shows the failure view only when the adapter is empty, so a failure
                // after content has loaded leaves that content on screen.
                showError();
            }
        }
    }

    private void updateAdapter() {
        if (feedAdapter != null) {
            // Builds a new list holding the entries of the active tab's source, so the adapter
            // gets its own list object rather than feedList or followList.
            List<LiveItem> items = new ArrayList<>();
            List<LiveItem> source = isHotTab ? feedList : followList;
            if (!FP.empty(source)) {
                for (LiveItem item : items) {
                    for (LiveItem live : source) {
                        if (TextHelper.isSameString(item.lid, live.lid)) {
                            source.remove(live);
                            break;
                        }
                    }
                }
                items.addAll(source);
            }

            // The empty message depends on the tab, for example the follow-tab text when
            // followList is empty.
            if (FP.empty(items)) {
                String msg;
                if (isHotTab) {
                    msg = getString(R.string.feed_main_empty);
                } else {
                    msg = getString(R.string.feed_follow_empty);
                }
                feedAdapter.showEmptyView(msg);

            } else {
                feedAdapter.hideEmptyView();
            }
            feedAdapter.setLiveItems(items);
            feedAdapter.refreshSkins();
            // The stored banner is inserted again after setLiveItems, so a tab switch keeps it.
            if (banner != null) {
                feedAdapter.insertBanner(banner);
            }

            if (isHotTab) {
                feedAdapter.setWatchFrom(LiveStatHelper.WatchLiveFrom.MAIN_HOT);
            } else {
                feedAdapter.setWatchFrom(LiveStatHelper.WatchLiveFrom.MAIN_FOLLOW);
            }

            feedAdapter.setTopics(topicList);

        }
    }

    /**
     * Clears every hasHat flag, then marks the first item of type 6, 12 or 15 and the first item
     * of type 10. For types [10, 6, 12, 10], only indices 0 and 1 end up true.
     */
    private void applyHatFlags(List<LiveItem> items) {
        if (items == null) {
            return;
        }
        for (LiveItem item : items) {
            item.hasHat = false;
        }
        for (int i = 0; i < items.size(); i++) {
            LiveItem item = items.get(i);
            if (item.lsType == 6 || item.lsType == 12 || item.lsType == 15) {
                item.hasHat = true;
                break;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            LiveItem item = items.get(i);
            if (item.lsType == 10) {
                item.hasHat = true;
                break;
            }
        }
    }

    @Override
    protected void loadContent() {
        // Only web mode reacts: it stops the loading view and shows the failure page. In grid mode
        // this does nothing.
        if (webMode) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
            }
            showError();
        }
    }

    @Override
    protected void releaseResources() {
        if (verticalRefreshLayout != null) {
            // Clearing loadingEnded keeps the refresh layout disabled on later offset changes
            // until onLoadingEnd sets it again.
            loadingEnded = false;
            verticalRefreshLayout.setRefreshing(atTop && atTop);
        }
    }

    @Override
    protected void showLoadingView() {
        if (webMode) {
            if (webFailView != null) {
                webFailView.setVisibility(View.GONE);
            }
            if (webContainer != null) {
                webContainer.setVisibility(View.INVISIBLE);
            }

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                // Removing the task before posting means only one timeout, 30 * 1000 = 30000 ms,
                // is pending at a time; onLoadingEnd cancels it.
                handler.removeCallbacks(staleRefreshTask);
                handler.postDelayed(staleRefreshTask, 30 * 1000L);
            }
            if (verticalRefreshLayout != null) {
                // Pull-to-refresh is off during loading; onLoadingEnd turns it back on, subject to
                // atTop.
                verticalRefreshLayout.setEnabled(false);
            }

            // With no network it goes straight to the failure page instead of waiting for the
            // timeout.
            if (!NetworkUtils.isNetworkAvailable()) {
                showError();
            }
        } else {
            super.showLoadingView();
        }
    }

    private void showError() {
        if (webMode) {
            if (webFailView != null) {
                webFailView.setVisibility(View.VISIBLE);
            }
            if (webFragment != null) {
                webFragment.stopLoading();
            }
        } else {
            // The grid failure view is used only when there are zero items, so stale content is
            // kept on screen after an error.
            if (feedAdapter != null && feedAdapter.getItemCount() == 0) {
                showFailView();
            }
        }
    }

    private void showEmptyState() {
        if (webMode) {
            return;
        }
        // Shows the tab-specific empty message through the base view only when the adapter holds
        // zero items; web mode skips this.
        if (feedAdapter != null) {
            if (feedAdapter.getItemCount() == 0) {
                String msg;
                if (isHotTab) {
                    msg = getString(R.string.feed_main_empty);
                } else {
                    msg = getString(R.string.feed_follow_empty);
                }
                showEmptyViewWithMessage(msg);
            }
        }
    }

    @Override
    public void onGetBannerListSuc(List<Banner> data, int source) {
        switch (source) {
            // Top banners and the inserted banner are cleared first. Area-0 banners fill the top
            // carousel up to 5, and a sixth is dropped. Each area-1 banner is inserted, and the
            // last one stays in the banner field. For areas [0, 0, 1, 0], the top gets 3 banners
            // and banner is the third item.
            case 0:
                finishLoading(true);
                if (feedAdapter != null) {
                    feedAdapter.clearTopAndBanner();
                    if (!FP.empty(data)) {
                        List<Banner> top = new ArrayList<>();
                        for (Banner item : data) {
                            if (item.getGzArea() == 0) {
                                if (top.size() < 5) {
                                    top.add(item);
                                }
                            } else if (item.getGzArea() == 1) {
                                banner = item;
                                feedAdapter.insertBanner(item);
                            }
                        }
                        if (!FP.empty(top)) {
                            feedAdapter.setBanners(top);
                        }
                    }
                }
                showEmptyState();
                break;
        }
    }

    @Override
    public void onGetBannerListFail(int err, String msg) {
        // Ends loading as a failure and shows the server's message as a toast.
        finishLoading(false);
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onGetDynamicDataSuc(List<LiveSummary> data, int requestCode) {
        // Only replies tagged with this fragment's hashCode update guest counts; replies with any
        // other requestCode are ignored.
        if (this.hashCode() == requestCode) {
            if (feedAdapter != null) {
                feedAdapter.updateGuestCounts(data);
            }
        }
    }

    @Override
    public void onGetDynamicDataFail(int err, String msg) {

    }

    @Override
    public void followSomeBodySuccess(long fansId, int status, String msg) {
        if (feedAdapter != null) {
            feedAdapter.followUser(fansId);
        }
    }

    @Override
    public void followSomeBodyFailed(long fansId, String msg, int status, int err) {

    }

    @Override
    public void cancelFollowSomeBodySuccess(long fanId, int status) {
        if (feedAdapter != null) {
            feedAdapter.unfollowUser(fanId);
            // Drops from the active list the first item for this user whose lsType is 5 or 4. The
            // adapter's items are not reset; only its empty view is updated from the list.
            List<LiveItem> liveItems = isHotTab ? feedList : followList;
            if (!FP.empty(liveItems)) {
                for (Iterator<LiveItem> iterator = liveItems.iterator(); iterator.hasNext(); ) {
                    LiveItem item = iterator.next();
                    if (item.uid == fanId && (item.lsType == 5 || item.lsType == 4)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (FP.empty(liveItems)) {
                String msg;
                if (isHotTab) {
                    msg = getString(R.string.feed_main_empty);
                } else {
                    msg = getString(R.string.feed_follow_empty);
                }
                feedAdapter.showEmptyView(msg);
            } else {
                feedAdapter.hideEmptyView();
            }
        }
    }

    @Override
    public void cancelFollowSomeBodyFailed(long fanId, int err, String msg, int status) {

    }

    @Override
    public void onElegantCubeQueryFeedSuccess(List<LiveItem> data) {
        finishLoading(true);
        // The list is stored even when the follow tab is showing, so showHotTab can later build
        // the grid without a new request.
        feedList = data;
        if (isHotTab) {
            updateAdapter();
        }
        showEmptyState();
    }

    @Override
    public void onElegantCubeQueryFeedFail(int err, String msg) {
        finishLoading(false);
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onElegantCubeQueryFollowSuccess(List<LiveItem> data) {
        finishLoading(true);
        // Stored whichever tab is shown; the adapter is rebuilt only when the follow tab is
        // active.
        followList = data;
        if (!isHotTab) {
            updateAdapter();
        }
        showEmptyState();
    }

    @Override
    public void onElegantCubeQueryFollowFail(int err, String msg) {
        finishLoading(false);
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * Switching tabs rebuilds from the stored lists, with no network request.
     */
    public void showHotTab() {
        isHotTab = true;
        updateAdapter();
    }

    public void showFollowTab() {
        isHotTab = false;
        updateAdapter();
    }

    @Override
    public void onHostRankIconWork() {
        if (feedAdapter != null) {
            feedAdapter.refreshSkins();
        }
    }

    @Override
    public void onGetTopicListSuc(int cmd, List<TopicItem> topicItems) {
        // Replies with other cmd values are ignored. topicItems must be non-null because addAll
        // throws on null. Positions are numbered 0 to n-1 before the grid is rebuilt.
        if (cmd == 1) {
            finishLoading(true);
            topicList.clear();
            topicList.addAll(topicItems);
            for (int i = 0; topicList != null && i < topicList.size(); i++) {
                topicList.get(i).position = i;
            }
            updateAdapter();
        }
    }

    @Override
    public void onGetTopicListFail(int err, String msg) {
        // Unlike the feed failures, a failed topic load shows no toast.
        finishLoading(false);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(i == 0);
        }
        if (verticalRefreshLayout != null) {
            atTop = i == 0;
            verticalRefreshLayout.setEnabled(atTop && loadingEnded);
        }
    }

    @Override
    public void onRefreshEnd() {
        if (verticalRefreshLayout != null) {
            // Stops the web refresh spinner and cancels the pending flush task, so it cannot run
            // after the refresh has already ended.
            verticalRefreshLayout.setRefreshing(false);
        }
        if (handler != null) {
            handler.removeCallbacks(pendingFlushTask);
        }
    }

    @Override
    public void onLoadingEnd() {
        // Hides the loading view, shows the web container and cancels the 30-second timeout,
        // reversing what showLoadingView did.
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            if (webContainer != null) {
                webContainer.setVisibility(View.VISIBLE);
            }
            if (handler != null) {
                handler.removeCallbacks(staleRefreshTask);
            }
        }
        if (verticalRefreshLayout != null) {
            // Refresh is enabled again only if the app bar is also fully expanded.
            loadingEnded = true;
            verticalRefreshLayout.setEnabled(atTop && loadingEnded);
        }
    }
}
