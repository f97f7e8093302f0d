/*
 * Shows another user's profile: a header with portrait, nickname, id, follow and push controls,
 * plus one list that a tab bar switches between intimacy ranking, fans, follows and replays. The
 * RecyclerView gets a different adapter for each tab, and setupAdapter moves the same header view
 * onto whichever adapter is active. onCreate wires the views, reads the uid and flags from the
 * Intent, picks the starting tab from the verified flag, then calls onRefresh to request the
 * current list and the profile. Results arrive through the callback interfaces, and many of them
 * act only when requestId equals this activity's hashCode(), which it passes with its list,
 * profile, follow and push requests. The pagerType field is the shared state that picks the
 * adapter, the empty text and the load method.
 */
package com.yy.ourtimes.activity.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.adapter.HeaderFooterAdapter;
import com.yy.ourtimes.adapter.FollowListAdapter;
import com.yy.ourtimes.adapter.ReplayListAdapter;
import com.yy.ourtimes.adapter.rank.FansIntimacyAdapter;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.dialog.PhotoViewerDialog;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.entity.ReplayItem;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.callback.rank.RankListCallback;
import com.yy.ourtimes.model.ranking.RankModel;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.statistics.UserInfoStatHelper;
import com.yy.ourtimes.util.NumberFormatter;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.widget.TabControl;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;
import com.yy.ourtimes.widget.refreshlayout.RefreshView;
import com.yy.ourtimes.widget.refreshlayout.SwipeRefreshLayoutEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页
 */
public class OthersUserInfoActivity extends BaseActivity implements View.OnClickListener, OptionDialog.OptionSelectListener,
        LiveCallbacks.OnLiveEndClearWindow, LiveCallbacks.ReportLive,
        UserInfoCallback.CancelFollowSomeBody, UserInfoCallback.FansList, UserInfoCallback.FollowList,
        UserInfoCallback.FollowSomeBody, UserInfoCallback.GetOthersInfo, UserInfoCallback.GetReplayList,
        UserInfoCallback.ReportSomeBody, UserInfoCallback.SetReceivePushCallBack, RankListCallback.FansIntimacyCallBack,
        TabControl.TabChangeListener, RefreshView.LoadCallback {

    private static final String TAG = "OthersUserInfoActivity";

    /**
     * Intent extra keys written by the start methods and read back in initData; both sides must
     * use the same keys.
     */
    private static final String OTHERS_UID_KEY = "othersUid";
    private static final String IS_VERIFIED_KEY = "isVer";
    private static final String IS_FROM_LIVE_ROOM_KEY = "isFromLiveRoom";

    /**
     * Upper bound on intimacy rows kept when pages are appended; getIntimacyListSuccess trims the
     * list back to this size.
     */
    private static final int MAX_LIST_SIZE = 999;
    /**
     * Option id of the report entry in the options-menu dialog, matched again in onOptionSelected.
     */
    private static final int REPORT_HOST_OPTION_ID = 1005;

    /**
     * Which list tab is active. NONE is only the value before initData picks INTIMACY or REPLAY,
     * and updateEmptyView leaves the empty text unchanged for it.
     */
    public enum PagerType {
        INTIMACY,
        FANS,
        FOLLOW,
        REPLAY,
        NONE;
    }

    /**
     * Opens the profile of othersUid, or the own-profile screen when the uid is the logged-in
     * user's, so this activity never shows the current user. The verified flag picks the starting
     * tab until the profile response corrects it, and isFromLiveRoom lets OnLiveEndClearWindow
     * close the screen.
     */
    public static void start(Context context, long othersUid, boolean isVerified, boolean isFromLiveRoom) {
        if (othersUid != LoginSessionManager.getInstance().getUid()) {
            context.startActivity(new Intent(context, OthersUserInfoActivity.class)
                    .putExtra(OTHERS_UID_KEY, othersUid)
                    .putExtra(IS_VERIFIED_KEY, isVerified)
                    .putExtra(IS_FROM_LIVE_ROOM_KEY, isFromLiveRoom));
        } else {
            MySelfUserInfoActivity.start(context);
        }
    }

    /**
     * Same redirect as above but without the flags, so initData reads both as false and the screen
     * starts on the intimacy tab.
     */
    public static void start(Context context, long othersUid) {
        if (othersUid != LoginSessionManager.getInstance().getUid()) {
            context.startActivity(new Intent(context, OthersUserInfoActivity.class).
                    putExtra(OTHERS_UID_KEY, othersUid));
        } else {
            MySelfUserInfoActivity.start(context);
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
     * non-Activity context; the own-profile redirect uses its new-task starter too.
     */
    public static void startInNewTask(Context context, long othersUid){
        if (othersUid != LoginSessionManager.getInstance().getUid()) {
            Intent intent = new Intent(context, OthersUserInfoActivity.class);
            intent.putExtra(OTHERS_UID_KEY, othersUid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            MySelfUserInfoActivity.startInNewTask(context);
        }
    }

    @InjectBean
    UserModel userModel;
    @InjectBean
    RankModel intimacyModel;
    @InjectBean
    LiveModel liveModel;

    /**
     * Profile owner's uid from the Intent; 0 when the extra is missing.
     */
    private long othersUid;
    private boolean isVerified;
    private boolean isFromLiveRoom;
    /**
     * Once true, the scroll listener stops changing the self-rank row; the tab handlers and
     * bindSelfRank set or reset it.
     */
    boolean isSelfItemShown;
    /**
     * Starts as an empty UserInfo so handlers that read it, such as the push toggle or the
     * portrait click, have an object before bindUserInfo replaces it with the first profile
     * response.
     */
    UserInfo userInfo = new UserInfo();
    ActionBar actionBar;
    private SwipeRefreshLayoutEx refreshLayout;
    private RecyclerView recyclerView;
    LmjPortrait portrait;
    private View followLayout;
    private ImageView pushSwitchView;
    private View livePushLayout;
    View headerView;
    View selfItemView;
    private TabControl tabControl;
    private TextView otherLivingView;
    private View emptyView;
    private TextView emptyText;
    private ImageView selfAvatar;
    private ImageView selfVerifiedIcon;
    private ImageView selfSexIcon;
    private TextView selfNickname;
    private TextView selfUsername;
    private TextView selfRank;
    private TextView rankDiff;
    private TextView selfRankValue;
    /**
     * Intimacy page index, reset to 1 on reload and increased by one for each further page.
     */
    private int pageNumber = 1;
    private FansIntimacyAdapter intimacyAdapter;
    private FollowListAdapter fansAdapter;
    private FollowListAdapter followAdapter;
    private ReplayListAdapter replayAdapter;
    /**
     * Active tab; loadData, updateEmptyView, currentFollowList and the scroll listener all read
     * it.
     */
    private PagerType pagerType = PagerType.NONE;
    /**
     * Set only by loadIntimacy and cleared in finishLoading, so another intimacy request is
     * dropped while one is pending.
     */
    private boolean isLoading;
    /**
     * Working reference to the fans or follow items, fetched again from currentFollowList before
     * each follow-state change.
     */
    private List<FollowInfo> currentList = new ArrayList<FollowInfo>();
    /**
     * Follow state of this profile as last shown; a click on the follow button uses it to choose
     * between the cancel dialog and a direct follow.
     */
    private boolean isFollowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_user_info);
        UserInfoStatHelper.INSTANCE.reportCreateUserInfoActivity();
        // The order matters: initViews finds the views that bindListeners and initData use,
        // initData sets pagerType and the adapter, and only then can onRefresh choose what to
        // load.
        isTopActivity();
        initViews();
        bindListeners();
        initData();
        onRefresh();
    }

    /**
     * Installs the toolbar as the action bar with an empty title and no up arrow; the null check
     * covers getSupportActionBar returning null.
     */
    private void isTopActivity(){
        ToolbarEx toolbar = (ToolbarEx) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

    }

    //Flag服屏蔽举报
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In anonymous mode no menu is inflated, so there is no report entry. Otherwise the first
        // item of the inflated menu gets the report icon.
        if (!Config.INSTANCE.isAnonymous()){
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_myself_userinfo, menu);
            MenuItem settingItem = menu.getItem(0);
            settingItem.setIcon(R.drawable.report_icon);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The report item opens a dialog with a single option; the choice comes back through
        // onOptionSelected with REPORT_HOST_OPTION_ID.
        if (id == R.id.action_settings) {
            OptionDialog.Builder builder = new OptionDialog.Builder();
            OptionDialog.Option reportOption = new OptionDialog.Option(REPORT_HOST_OPTION_ID,
                    getResources().getString(R.string.report_host_head));
            List<OptionDialog.Option> options = new ArrayList<>();
            options.add(reportOption);
            builder.setOptions(options);
            OptionDialog optionDialog = builder.build();
            optionDialog.showInActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        refreshLayout = findView(R.id.wfl_container);

        recyclerView = findView(R.id.rv_list);
        portrait = findView(R.id.lmjHeadView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated with the RecyclerView as parent but not attached, so it gets the list's layout
        // params; setupAdapter hands this one header to whichever adapter is active.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_others_user_info_head, recyclerView, false);

        followLayout = headerView.findViewById(R.id.rl_follow);
        livePushLayout = headerView.findViewById(R.id.layout_live_push);
        livePushLayout.setOnClickListener(this);
        pushSwitchView = (ImageView) headerView.findViewById(R.id.iv_push_switch);
        otherLivingView = (TextView) headerView.findViewById(R.id.tv_other_living);
        emptyView = headerView.findViewById(R.id.fl_empty_view);
        emptyText = ((TextView) headerView.findViewById(R.id.tv_empty));
        tabControl = (TabControl) headerView.findViewById(R.id.tab_control);

        // Found in the activity layout rather than in the header, so it is not one of the scrolled
        // rows; it starts hidden.
        selfItemView = findView(R.id.layout_self_item);
        selfItemView.setVisibility(View.GONE);
        selfRankValue = (TextView) findView(R.id.tv_self_rank_value);
        selfRank = (TextView) findView(R.id.tv_self_rank);
        rankDiff = (TextView) findView(R.id.tv_rank_diff);
        selfSexIcon = (ImageView) findView(R.id.iv_self_sex);
        selfVerifiedIcon = (ImageView) findView(R.id.iv_self_verified);
        selfAvatar = (ImageView) findView(R.id.iv_self_avatar);
        selfNickname = (TextView) findView(R.id.tv_self_nickname);
        selfUsername = (TextView) findView(R.id.tv_self_username);


    }

    private void bindListeners() {
        refreshLayout.setCallBack(this);
        otherLivingView.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        portrait.setOnClickListener(this);
        tabControl.setTabChangeListener(this);
        recyclerView.addOnScrollListener(new TitleScrollListener(this));

        // On the intimacy tab, shows the self-rank row once at least two rows are visible, then
        // leaves it alone. Example: first visible 0 and last visible 3 give visibleItemCount 3, so
        // the row appears and isSelfItemShown becomes true. With only the header visible the
        // difference is 0 and the row stays hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int visibleItemCount = lastVisibleItem - firstVisibleItem;
                    if (pagerType == PagerType.INTIMACY && visibleItemCount >= 1 && !isSelfItemShown) {
                        selfItemView.setVisibility(View.VISIBLE);
                        isSelfItemShown = true;
                    } else if (!isSelfItemShown) {
                        selfItemView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras fall back to uid 0 and false flags.
            othersUid = intent.getLongExtra(OTHERS_UID_KEY, 0L);
            isVerified = intent.getBooleanExtra(IS_VERIFIED_KEY, false);
            isFromLiveRoom = intent.getBooleanExtra(IS_FROM_LIVE_ROOM_KEY,false);
        }
        // Each tab has its own adapter, so switching tabs keeps the rows already loaded.
        intimacyAdapter = new FansIntimacyAdapter(this, false);
        fansAdapter = new FollowListAdapter(this, CommonStatHelper.FollowFrom.FANS_LIST, false);
        followAdapter = new FollowListAdapter(this, CommonStatHelper.FollowFrom.FOLLOW_LIST, false);
        replayAdapter = new ReplayListAdapter(this);

        // 未认证直接隐藏回看标签，Flag服的隐藏自己的信息
        tabControl.hideReplayTab(!isVerified);
        // The self-rank row is hidden for verified users, whose screen opens on the replay tab,
        // and in anonymous mode.
        selfItemView.setVisibility(isVerified || Config.INSTANCE.isAnonymous() ? View.GONE : View.VISIBLE);
        // Verified profiles open on replays and others on intimacy; getOthersInfoSuccess revisits
        // this choice when the profile's verified flag arrives.
        pagerType = isVerified ? PagerType.REPLAY : PagerType.INTIMACY;
        setupAdapter(isVerified ? replayAdapter : intimacyAdapter);
    }

    /**
     * Swaps the visible list: a new layout manager, the shared header moved onto the adapter, and
     * the empty view updated for that adapter's count. pagerType must be set first because
     * updateEmptyView reads it for the empty text.
     */
    private void setupAdapter(HeaderFooterAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        updateEmptyView(adapter);
    }

    @Override
    public void getOthersInfoSuccess(UserInfo userInfo, int requestId) {
        // Responses for other requesters carry a different requestId and are ignored.
        if (hashCode() == requestId) {
            bindUserInfo(userInfo);
            // The Intent's verified flag may differ from the profile's. When it does, the replay
            // tab is shown or hidden, pagerType and the adapter are switched, and for a newly
            // verified user the replay list is requested.
            boolean oldIsVert = isVerified;
            isVerified = userInfo.isVerified();
            // 认证状况发生变化时刷新一次视图
            if (isVerified != oldIsVert) {
                tabControl.hideReplayTab(!isVerified);
                pagerType = isVerified ? PagerType.REPLAY : PagerType.INTIMACY;
                setupAdapter(isVerified ? replayAdapter : intimacyAdapter);
                if (isVerified) {
                    loadData(true);
                }
            }
        }
    }

    @Override
    public void getOthersInfoFailed(int errorCode, String msg, int requestId) {
        if (hashCode() == requestId) {
            ToastUtil.showToast(getActivityContext(), msg);
        }
    }

    /**
     * Copies the profile into the header and tab counts and keeps it in userInfo for the click
     * handlers. It ends by applying the follow state, which also sets the push switch.
     */
    private void bindUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

        portrait.setImageResources(this, userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified(), userInfo.getRole());

        ((TextView) headerView.findViewById(R.id.tv_userInfoName)).setText(userInfo.getNick());
        // Counts are formatted by NumberFormatter; the intimacy tab shows the hot rate value.
        tabControl.setFansCount(NumberFormatter.formatCount(getActivityContext(), userInfo.getFansCount()));
        tabControl.setFollowCount(NumberFormatter.formatCount(getActivityContext(), userInfo.getIdolCount()));
        tabControl.setIntimacyCount(NumberFormatter.formatCount(getActivityContext(), userInfo.getHotRate()));

        ((TextView) headerView.findViewById(R.id.tv_myid)).
                setText( String.format(getResources().getString(R.string.id_colon), userInfo.getUsername()));
        headerView.findViewById(R.id.reasion).setVisibility(
                userInfo.isVerified() ? View.VISIBLE : View.GONE);
        ((TextView)headerView.findViewById(R.id.tv_ver_resion)).setText(
                String.format(getResources().getString(R.string.cer_reason), userInfo.getVerifiedReason()));

        // Sex 1 and 2 set the icon; any other value leaves the layout's default drawable.
        if(userInfo.getSex() == 1){
            ((ImageView)headerView.findViewById(R.id.iv_my_sex)).setImageDrawable(getResources().getDrawable(R.drawable.user_info_sex_boy));
        }else if(userInfo.getSex() == 2){
            ((ImageView)headerView.findViewById(R.id.iv_my_sex)).setImageDrawable(getResources().getDrawable(R.drawable.user_info_sex_girl));
        }
        // The signature text and its hint row are both hidden when the signature is empty.
        headerView.findViewById(R.id.tv_userInfoIntro).setVisibility(
                TextHelper.isEmpty(userInfo.getSignature()) ? View.GONE : View.VISIBLE);

        headerView.findViewById(R.id.ll_user_signature_hint).setVisibility(
                TextHelper.isEmpty(userInfo.getSignature()) ? View.GONE : View.VISIBLE);

        ((TextView) headerView.findViewById(R.id.tv_userInfoIntro)).setText(userInfo.getSignature());

        // The live button appears only when the user has a live id and liveModel.isLiveValid()
        // returns false.
        otherLivingView.setVisibility(TextHelper.isEmpty(userInfo.getLid()) ||
                liveModel.isLiveValid() ? View.GONE: View.VISIBLE);

        updateFollowState(userInfo.isHasFollowed());
    }

    /**
     * Syncs the follow button's text, icon and selected state with isFollowed. The push row is
     * shown only while following, and its icon comes from userInfo.isReceiveLivePush(), so
     * userInfo must be updated before this is called.
     */
    public void updateFollowState(boolean isFollowed) {
        this.isFollowed = isFollowed;
        followLayout.setSelected(isFollowed);

        if (isFollowed) {
            TextView followText = (TextView) headerView.findViewById(R.id.tv_follow);
            followText.setText(getString(R.string.feed_followed));
            ImageView followIcon = (ImageView) headerView.findViewById(R.id.iv_follow);
            followIcon.setImageResource(R.drawable.icon_followed_black);

            livePushLayout.setVisibility(View.VISIBLE);
            pushSwitchView.setImageResource(userInfo.isReceiveLivePush() ? R.drawable.ic_push_on : R.drawable.ic_push_off);
        } else {
            TextView followText = (TextView) headerView.findViewById(R.id.tv_follow);
            followText.setText(getString(R.string.feed_follow));
            ImageView followIcon = (ImageView) headerView.findViewById(R.id.iv_follow);
            followIcon.setImageResource(R.drawable.icon_follow_black);

            livePushLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lmjHeadView: {
                UserInfoStatHelper.INSTANCE.reportClickPortraitForBigPicture(UserInfoStatHelper.ForBigPicture.userActivity.name());
                // Opens the full-size portrait from the current header URL.
                PhotoViewerDialog photoViewer = new PhotoViewerDialog.Builder().setPhotoData(userInfo.getHeaderUrl()).build();
                photoViewer.showInActivity(this);
                break;
            }
            case R.id.rl_follow: {
                // Unfollowing asks for confirmation: option 10006 carries othersUid in extraId,
                // and onOptionSelected sends the cancel request. Following is sent at once.
                if (isFollowed) {
                    OptionDialog.Option cancelFollowOpt = new OptionDialog.Option(10006,
                            getResources().getString(R.string.btn_cancel_follow));
                    cancelFollowOpt.extraId = othersUid;
                    List<OptionDialog.Option> options = new ArrayList<OptionDialog.Option>();
                    options.add(cancelFollowOpt);
                    OptionDialog.Builder followDlgBuilder = new OptionDialog.Builder();
                    followDlgBuilder.setOptions(options);
                    followDlgBuilder.setMessage(getResources().getString(R.string.cancel_follow_confirm));

                    OptionDialog followDlg = followDlgBuilder.build();
                    followDlg.showInActivity(this);
                } else {
                    userModel.followUser(othersUid, hashCode(), CommonStatHelper.FollowFrom.OTHER_USER_INFO_ACTIVITY, 0);
                }
                break;
            }
            case R.id.layout_live_push: {
                // Requests the opposite of the current push setting; onSetReceivePushSuccess
                // stores the result and redraws the switch.
                userModel.updateIdolPushStatus(hashCode(), userInfo.getUid(),
                        !userInfo.isReceiveLivePush(), "INFO_PAGE");
                break;
            }
            case R.id.tv_other_living:
                UserInfoStatHelper.INSTANCE.reportClickLivingBtn();
                // Copies the on-screen follow state into userInfo before it goes to the live
                // screen; the uid is cast to int for WatchLiveInfo.
                userInfo.setHasFollowed(isFollowed);
                Logger.info(TAG, "click living btn isFollow------>" + isFollowed);
                WatchLiveActivity.startNoRefresh(this, new WatchLiveInfo(userInfo, (int)userInfo.getUid(), userInfo.getLid(), ""), LiveStatHelper.WatchLiveFrom.OTHERS_ACTIVITY);
                break;
            default:
                break;
        }
    }

    /**
     * Requests one intimacy page. Example: after pages 1 and 2, a reload sends page 1 and a
     * load-more sends page 3. While isLoading is true the call does nothing, reloads included.
     */
    private void loadIntimacy(boolean reload) {
        if (!isLoading) {
            isLoading = true;
            pageNumber = reload ? 1 : pageNumber + 1;
            intimacyModel.loadFansIntimacy(othersUid, pageNumber, hashCode());
        }
    }

    /**
     * Pages by cursor. A reload sends an empty rid and a load-more sends the rid of the last row.
     * A count of 1 is the header alone, so there is no row to take a rid from and the empty rid is
     * kept. !reload tells the model whether the result is to be appended.
     */
    private void loadFans(boolean reload) {
        String lastRid = "";
        if (!reload && fansAdapter.getItemCount() > 1) {
            lastRid = fansAdapter.getItemAt(fansAdapter.getItemCount() - 1).
                    getRid();
        }
        userModel.loadFansList(othersUid, lastRid, !reload, hashCode());
    }

    /**
     * Same cursor paging as loadFans, for the user's follows; loadIdols takes the append flag
     * last.
     */
    private void loadFollows(boolean reload) {
        String lastRid = "";
        if (!reload && followAdapter.getItemCount() > 1) {
            lastRid = followAdapter.getItemAt(followAdapter.getItemCount() - 1).
                    getRid();
        }
        userModel.loadIdols(othersUid, lastRid, hashCode(), !reload);
    }

    /**
     * Dispatches by pagerType. Intimacy and replay load only on reload, so onLoadMore sends
     * nothing on those tabs, and NONE sends nothing at all.
     */
    private void loadData(boolean reload) {
        switch (pagerType) {
            case INTIMACY:
                if (reload) {
                    loadIntimacy(reload);
                }
                break;
            case FANS:
                loadFans(reload);
                break;
            case FOLLOW:
                loadFollows(reload);
                break;
            case REPLAY:
                if (reload) {
                    userModel.loadReplayList(othersUid, hashCode());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads the active tab from the start and also fetches the profile
        // again, which may switch tabs in getOthersInfoSuccess.
        loadData(true);
        userModel.loadUserInfoForIndex(othersUid, hashCode());
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * 亲密观众列表
     */
    @Override
    public void getIntimacyListSuccess(RichFansInfo2 richFansInfo, int requestId) {
        if (hashCode() == requestId) {
            finishLoading();
            // A response with uid above 0, or any response in anonymous mode, is handled as a
            // first page: the self rank is bound and the rows are replaced, with a null list
            // treated as empty. Other responses are appended.
            if (richFansInfo.getUid() > 0 || Config.INSTANCE.isAnonymous()) {
                handleIntimacyInfo(richFansInfo);
                List<RichFansInfo2.RankItem> fansList = richFansInfo.getFansList();
                if (null == fansList) {
                    fansList = new ArrayList<>();
                }
                intimacyAdapter.setItems(fansList);
            } else {
                intimacyAdapter.addItems(richFansInfo.getFansList());
                // Appended pages are capped at MAX_LIST_SIZE. Example: 990 rows plus 20 new rows
                // make 1010, and the list is cut back to its first 999.
                if (intimacyAdapter.getItemCount() >= MAX_LIST_SIZE) {
                    List<RichFansInfo2.RankItem> items = intimacyAdapter.getItems();
                    items = items.subList(0, Math.min(items.size(), MAX_LIST_SIZE));
                    intimacyAdapter.setItems(items);
                }
            }
            updateEmptyView(intimacyAdapter);
        }
    }

    /**
     * The empty view sits in the header and is shown when the adapter holds only that header, a
     * count of 1; its text follows pagerType.
     */
    private void updateEmptyView(HeaderFooterAdapter adapter) {
        emptyView.setVisibility(adapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
        switch (pagerType) {
            case INTIMACY:
                emptyText.setText(R.string.UserInfo_intimacy_empty);
                break;
            case FANS:
                emptyText.setText(R.string.UserInfo_fans_empty);
                break;
            case FOLLOW:
                emptyText.setText(R.string.UserInfo_follow_empty);
                break;
            case REPLAY:
                emptyText.setText(R.string.UserInfo_replay_empty);
                break;
        }
    }

    private void handleIntimacyInfo(RichFansInfo2 richFansInfo) {
        bindSelfRank(richFansInfo);
    }

    /**
     * Fills the self-rank row from the RichFansInfo2 entry. In anonymous mode the row is hidden
     * and the scroll listener is free to change it again; when uid is not above 0 nothing changes.
     */
    private void bindSelfRank(RichFansInfo2 richFansInfo) {
        if (Config.INSTANCE.isAnonymous()) {
            selfItemView.setVisibility(View.GONE);
            isSelfItemShown = false;
            return;
        }
        if (richFansInfo.getUid() > 0) {
            isSelfItemShown = true;
            selfItemView.setVisibility(View.VISIBLE);
            selfVerifiedIcon.setVisibility(richFansInfo.isVerified() ? View.VISIBLE : View.GONE);
            int rank = richFansInfo.getRank();
            // A rank of 0 or less hides the rank number but keeps its space, since INVISIBLE still
            // takes up layout.
            if (rank > 0) {
                selfRank.setText(String.valueOf(rank));
                selfRank.setVisibility(View.VISIBLE);
            } else {
                selfRank.setVisibility(View.INVISIBLE);
            }
            ImageLoader.loadAvatar(richFansInfo.getHeaderUrl(), selfAvatar);
            // Here any sex value other than 1 gets the girl icon, unlike bindUserInfo.
            selfSexIcon.setImageResource(richFansInfo.getSex() == 1 ? R.drawable.sex_boy : R.drawable.sex_girl);
            selfUsername.setText(richFansInfo.getUserName());
            selfNickname.setText(richFansInfo.getNick());
            // A rank of 0 or above 200 shows the out-of-rank string instead of the score value.
            String value = rank == 0 || rank > 200 ? getString(R.string.rank_out_of_100) : "" + richFansInfo.getValue();
            selfRankValue.setText(String.valueOf(value));
            // The earlier rank comes from swapRankRecord. Example: earlier 10 and now 7 give diff
            // 3 with the up icon; earlier 5 and now 8 give -3 with the down icon. An earlier 0 or
            // an unchanged rank hides the diff.
            int lastRank = intimacyModel.swapRankRecord(richFansInfo.getAnchorUid(), rank, getActivityContext());
            if (!(lastRank == 0 || rank == lastRank)) {
                rankDiff.setVisibility(View.VISIBLE);
                int diff = lastRank - rank;
                rankDiff.setCompoundDrawablesWithIntrinsicBounds(diff > 0 ? R.drawable.ic_rank_up : R.drawable.ic_rank_down, 0, 0, 0);
                rankDiff.setText(String.valueOf(diff));
            } else {
                rankDiff.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the intimacy loading guard and ends both the pull-to-refresh and the load-more
     * indicators, whichever is running.
     */
    private void finishLoading() {
        isLoading = false;
        refreshLayout.completeRefresh();
        refreshLayout.completeLoadMore();
    }

    @Override
    public void getIntimacyListFailed(int requestCode,
                                      String msgError, int requestId) {
        if (hashCode() == requestId) {
            finishLoading();
            ToastUtil.showToast(getActivityContext(), msgError);
        }
    }

    @Override
    public void getFansListSuccess(ArrayList<FollowInfo> list, int requestId,
                                   boolean isLoadMore) {
        if (hashCode() == requestId) {
            finishLoading();
            // isLoadMore echoes the flag that loadFans sent, so load-more pages are appended and
            // reloads replace the list.
            if (isLoadMore) {
                fansAdapter.addItems(list);
            } else {
                fansAdapter.setItems(list);
            }
            updateEmptyView(fansAdapter);
        }
    }

    @Override
    public void getFansListFailed(int requestCode, String msgError, int requestId) {
        if (hashCode() == requestId) {
            finishLoading();
            ToastUtil.showToast(getActivityContext(), msgError);
        }
    }

    @Override
    public void getFollowListSuccess(ArrayList<FollowInfo> list, int requestId,
                                     long ticket, boolean isLoadMore) {
        if (hashCode() == requestId) {
            finishLoading();
            // Same append-or-replace rule as the fans list, with the flag sent by loadFollows.
            if (isLoadMore) {
                followAdapter.addItems(list);
            } else {
                followAdapter.setItems(list);
            }
            updateEmptyView(followAdapter);
        }
    }

    @Override
    public void getFollowListFailed(int requestCode, String msgError, int requestId) {
        if (hashCode() == requestId) {
            finishLoading();
            ToastUtil.showToast(getActivityContext(), msgError);
        }
    }

    /**
     * Returns the items of the fans or follow adapter for the active tab, or a new empty list on
     * any other tab, so the follow-change handlers update only the list on screen.
     */
    private List<FollowInfo> currentFollowList() {
        List<FollowInfo> list;
        switch (pagerType) {
            case FANS:
                list = fansAdapter.getItems();
                break;
            case FOLLOW:
                list = followAdapter.getItems();
                break;
            default:
                list = new ArrayList<>();
                break;
        }
        return list;
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int requestId) {
        // Not filtered by requestId, so it reacts to the unfollow of any matching uid. The header
        // changes when the uid is this profile; then the first matching row in the visible list is
        // marked unfollowed and set back into its adapter, and the return ends the loop right
        // after setItems.
        if (uid == othersUid) {
            updateFollowState(false);
        }
        currentList = currentFollowList();
        for (FollowInfo info: currentList) {
            if (info.getUid() == uid) {
                currentList.get(currentList.indexOf(info)).setHasFollowed(false);
                switch (pagerType) {
                    case FANS:
                        fansAdapter.setItems(currentList);
                        return;
                    case FOLLOW:
                        followAdapter.setItems(currentList);
                        return;
                }
            }
        }
    }

    @Override
    public void cancelFollowSomeBodyFailed(long uid, int requestId,
                                           String errorMsg, int maybeError) {
        if (hashCode() == maybeError) {
            ToastUtil.showToast(getActivityContext(), errorMsg);
        }
    }

    @Override
    public void followSomeBodySuccess(long uid, int requestId, String msg) {
        // Following this profile also turns its live push on locally before the header is redrawn.
        // For any other uid only a row in the visible list changes, as in
        // cancelFollowSomeBodySuccess.
        if (uid == othersUid) {
            userInfo.setReceiveLivePush(true);
            updateFollowState(true);
        } else {
            currentList = currentFollowList();
            for (FollowInfo info: currentList) {
                if (info.getUid() == uid) {
                    currentList.get(currentList.indexOf(info)).
                            setHasFollowed(true);
                    switch (pagerType) {
                        case FANS:
                            fansAdapter.setItems(currentList);
                            return;
                        case FOLLOW:
                            followAdapter.setItems(currentList);
                            return;
                    }
                }
            }
        }
    }

    @Override
    public void followSomeBodyFailed(long uid, String msgError,
                                     int requestId, int errorCode) {
        if (hashCode() == requestId) {
            ToastUtil.showToast(getActivityContext(), msgError);
        }
    }

    @Override
    public void onOptionSelected(int requestId, OptionDialog.Option option) {
        // Handles both dialogs built here: the report entry reports the profile owner, and option
        // 10006 unfollows the uid stored in its extraId.
        if (null != option) {
            switch (option.id) {
                case REPORT_HOST_OPTION_ID:
                    userModel.reportUser(userInfo.getUid(), "");
                    break;
                case 10006:
                    userModel.cancelFollow(option.extraId,
                            hashCode(), CommonStatHelper.FollowFrom.OTHER_USER_INFO_ACTIVITY);
                    break;
            }
        }
    }

    @Override
    public void onSetReceivePushSuccess(int requestId, boolean isLivePush, long uid) {
        // The switch can only be reached while following, so the header is redrawn in the followed
        // state with the new push value.
        userInfo.setReceiveLivePush(isLivePush);
        updateFollowState(true);
        ToastUtil.showLivePushState(this, isLivePush);
    }

    @Override
    public void onSetReceivePushFailed(int requestId, int errorCode, String errorMsg) {
        // 目前不出Toast
    }

    @Override
    public void ReportLiveSuccess() {
        ToastUtil.showToast(this, getResources().getString(R.string.UserInfo_report_success));
    }

    @Override
    public void ReportLiveFailed(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void reportSuccess() {
        ToastUtil.showToast(this, getResources().getString(R.string.UserInfo_report_success));
    }

    @Override
    public void reportFailed(int msgCode, String msgError) {
        ToastUtil.showToast(this, msgError);
    }

    @Override
    public void getReplayListSuccess(ArrayList<ReplayItem> list, int requestId) {
        if (hashCode() == requestId) {
            finishLoading();
            // Replays come as one whole list and replace the adapter contents. The tab count
            // leaves out the header row: 6 adapter items show 5, and the header alone shows 0.
            replayAdapter.setItems(list);
            updateEmptyView(replayAdapter);
            tabControl.setReplayCount(replayAdapter.getItemCount() == 1 ? "0" :
                    String.valueOf(replayAdapter.getItemCount() - 1));
        }
    }

    @Override
    public void getReplayListFailed(int requestCode, String msgError, int requestId) {
        if (hashCode() == requestId) {
            finishLoading();
            ToastUtil.showToast(this, msgError);
        }
    }

    @Override
    public void onReplayTabSelected() {
        // Each tab handler logs the click and then acts only when the tab really changes. Leaving
        // intimacy hides the self-rank row, and the new list loads only if its adapter holds just
        // the header, so going back to a tab keeps its earlier rows.
        UserInfoStatHelper.INSTANCE.reportClickUserInfoTab(PagerType.REPLAY.name());
        if (!TextHelper.isSameString(pagerType.name(), PagerType.REPLAY.name())) {
            pagerType = PagerType.REPLAY;
            isSelfItemShown = false;
            selfItemView.setVisibility(View.GONE);
            setupAdapter(replayAdapter);
            if (replayAdapter.getItemCount() == 1) {
                userModel.loadReplayList(othersUid, hashCode());
            }
        }
    }

    @Override
    public void onIntimacyTabSelected() {
        UserInfoStatHelper.INSTANCE.reportClickUserInfoTab(PagerType.INTIMACY.name());
        if (!TextHelper.isSameString(pagerType.name(), PagerType.INTIMACY.name())) {
            // Entering intimacy shows the self-rank row at once and marks it shown so the scroll
            // listener leaves it. The first page goes through loadIntimacy, so it is skipped while
            // another intimacy request is pending.
            pagerType = PagerType.INTIMACY;
            isSelfItemShown = true;
            selfItemView.setVisibility(View.VISIBLE);
            setupAdapter(intimacyAdapter);
            if (intimacyAdapter.getItemCount() == 1) {
                loadIntimacy(true);
            }
        }
    }

    @Override
    public void onFansTabSelected() {
        UserInfoStatHelper.INSTANCE.reportClickUserInfoTab(PagerType.FANS.name());
        if (!TextHelper.isSameString(pagerType.name(), PagerType.FANS.name())) {
            // Same pattern as the replay tab, loading the first fans page when the adapter is
            // empty.
            pagerType = PagerType.FANS;
            isSelfItemShown = false;
            selfItemView.setVisibility(View.GONE);
            setupAdapter(fansAdapter);
            if (fansAdapter.getItemCount() == 1) {
                loadFans(true);
            }
        }
    }

    @Override
    public void onFollowTabSelected() {
        UserInfoStatHelper.INSTANCE.reportClickUserInfoTab(PagerType.FOLLOW.name());
        if (!TextHelper.isSameString(pagerType.name(), PagerType.FOLLOW.name())) {
            // Same pattern again, loading the first page of follows when the adapter is empty.
            pagerType = PagerType.FOLLOW;
            isSelfItemShown = false;
            selfItemView.setVisibility(View.GONE);
            setupAdapter(followAdapter);
            if (followAdapter.getItemCount() == 1) {
                loadFollows(true);
            }
        }
    }

    @Override
    public void OnLiveEndClearWindow() {
        // Closes the profile when a live stream ends, but only if the screen was opened from the
        // live room.
        if(isFromLiveRoom){
            finish();
        }
    }
}
