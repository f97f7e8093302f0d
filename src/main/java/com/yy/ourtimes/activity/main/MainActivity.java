/*
 * Runs the app's main screen: a two-page pager (feed and discovery) with bottom tab icons, a
 * toolbar, theme skins and routing of launch intents. onCreate finds the image views, acts on
 * launch extras, then builds the toolbar and pager in initToolbar before UriRouter or the notice
 * extras get a chance to route, and onNewIntent repeats only the routing. initToolbar starts an
 * update check whose callbacks end in showAdDialogIfNeeded, so the popup ad follows the update
 * prompt. currentTab drives tab icons, title, stay-time statistics and the re-tap behaviour. A
 * Timer created in onResumeFragments and cancelled in onPause periodically passes both fragments'
 * lists to the feed model.
 */
package com.yy.ourtimes.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.ShareBaseActivity;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.feed.FeedMainFragment;
import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.activity.feed.ZalsaZaReplayActivity;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.AdDialog;
import com.yy.ourtimes.dialog.DownLoadProgressDialog;
import com.yy.ourtimes.dialog.FeedSelectDialog;
import com.yy.ourtimes.dialog.updateApkDialog;
import com.yy.ourtimes.entity.AdInfo;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.UpdateApkModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.callback.UpdateApkCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.model.nav.UriRouter;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.statistics.DiscoverStatHelper;
import com.yy.ourtimes.statistics.FeedStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.AppInfoUtil;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.util.UpdatePrefs;
import com.yy.ourtimes.widget.FeedSelectGuideView;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.widget.SimpleFragmentPagerAdapter;
import com.yy.ourtimes.widget.SwipeControllableViewPager;
import com.yy.ourtimes.widget.Toolbar.ToolbarExMain;
import com.yy.ourtimes.widget.WebFollowedView;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 应用入口
 *
 */
public class MainActivity extends ShareBaseActivity implements View.OnClickListener, BaseMainFragment.StatusListener, AdDialog.AdDialogListener, FeedSelectDialog.FeedSelectListener, updateApkDialog.UpdateApkDialogCallback, NoticeCallback.GetAdData, NoticeCallback.ThemeSkin, NoticeCallback.TopicStatusChange, PayCallbacks.GetPayActivityEntity, UpdateApkCallback.ForceUpdateProgress, UpdateApkCallback.NeedForceUpdate, UpdateApkCallback.VersionUpdateCallback, UserInfoCallback.GetMyInfo, UserInfoCallback.updateMyUserInfoToSp, FeedSelectGuideView.OnGuideViewDismissListener {

    private static final String TAG = "MainActivity";

    /**
     * Extra keys written by startReplay and startFromYy and read back by handleYyIntent; none of
     * the others is read unless EXTRA_IS_FROM_YY is true.
     */
    private static final String EXTRA_REPLAY_URL_KEY = "EXTRA_REPLAY_URL";
    private static final String EXTRA_AVATAR_KEY = "EXTRA_AVATAR";
    private static final String EXTRA_IS_FROM_YY_KEY = "EXTRA_IS_FROM_YY";
    private static final String EXTRA_IS_TO_REPLAY_KEY = "EXTRA_IS_TO_REPLAY";
    private static final String NICK_KEY = "nick";
    /**
     * The sid travels as a string and is parsed to a number in handleYyIntent.
     */
    private static final String SID_KEY = "sid";
    /**
     * Public because the same key also carries the live id for the s_recommend notice branch in
     * handleNoticeIntent.
     */
    public static final String EXTRA_LID_KEY = "EXTRA_LID";
    /**
     * Holds a serializable FollowNoticeInfo, read by the f_ls_start and f_jls_start notice
     * branches.
     */
    public static final String EXTRA_FOLLOW_NOTICE_INFO_KEY = "EXTRA_FOLLOW_NOTICE_INFO";

    @InjectBean
    LiveModel liveModel;
    private SwipeControllableViewPager viewPager;
    private ImageView bottomIcon;
    private ImageView homeIcon;
    private ImageView liveIcon;
    /**
     * Despite its name this view shows the discovery tab icon: refreshTabIcons loads the discover
     * skin or remote icon into it, and a tap on it selects page 1.
     */
    ImageView profileIcon;
    private ImageView searchIcon;
    private LmjPortrait profileView;
    /**
     * Used as the extra vertical offset of the feed select dialog; onClick resets it to 0 when the
     * current tab is tapped again.
     */
    int homeScrollOffset;
    int discoverScrollOffset;

    ToolbarExMain toolbar;
    private AppBarLayout appBar;
    private DiscoveryFragment discoveryFragment;
    /**
     * Not filled by initToolbar, which creates its own fragment instances; it is set only through
     * setFeedFragment and stays null until then.
     */
    FeedMainFragment feedFragment;
    WebFollowedView webFollowedView;

    //定时缓存列表数据的定时器
    private Timer refreshTimer;
    /**
     * Notice extras read by handleNoticeIntent: DATA_TYPE picks the branch and the other keys feed
     * the branch that needs them.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String DATA_TYPE_KEY = "dataType";
    public static final String TALENT_SCOUT_RESULT_KEY = "talentScoutResult";
    public static final String MESSAGE_TOPIC_KEY = "messageTopic";
    /**
     * Set by needForceUpdate; decides whether onUpdateAPkUrl shows the optional or the forced
     * dialog and whether onConfirmUpdate shows download progress.
     */
    private boolean forceUpdateRequired;
    /**
     * Created near the end of initToolbar; every update callback checks it for null before use.
     */
    private DownLoadProgressDialog updateProgressDialog;

    @InjectBean
    private UpdateApkModel apkUpdateModel;
    @InjectBean
    private UserModel userModel;

    /**
     * Used only by FeedCacheTask to pass each fragment's current list on for reloading.
     */
    @InjectBean
    private FeedModel feedCacheModel;

    @InjectBean
    PayModel payModel;

    /**
     * Supplies the remote URLs for the discovery icon and starts the theme refresh from
     * initToolbar.
     */
    @InjectBean
    private NoticeModel iconModel;
    /**
     * Returns a SkinIcon for each skinnable slot; applyIconSkin and refreshTabIcons decide between
     * the skin file and the default resource.
     */
    @InjectBean
    private ThemeSkinManager skinModel;

    /**
     * 1000 * 60 * 2 is 120,000 ms, the same two-minute period the refresh timer is scheduled with.
     */
    private final int REFRESH_INTERVAL = 1000 * 60 * 2;
    /**
     * 56 dp converted to pixels; it is the feed dialog's base Y offset and half of it is the
     * upward shift in shiftFragmentUp.
     */
    final int toolbarHeight = DisplayUtil.dpToPx(56);

    /**
     * True shows the main (hot) feed title and false the follow title; changed by onSelectedMain
     * and onSelectedFollow and read by refreshTitle.
     */
    private boolean feedSelected = true;
    /**
     * Set by refreshTitle; showFeedSelectDialog opens only while this is FEED.
     */
    private ToolbarExMain.MainLoc titleLoc = ToolbarExMain.MainLoc.FEED;

    /**
     * 记录当前显示的是主页tab还是发现tab。0: 主页 1: 发现。
     */
    public int currentTab = 0;

    /**
     * Kept from onUpdateAPkUrl so onCancelUpdate can store it and forceUpdateError can show the
     * forced dialog again; empty until a URL arrives.
     */
    private String updateUrl = "";

    /**
     * Starts as a fresh PopupAd rather than null; showAdDialogIfNeeded replaces it with the ad it
     * displays, and onAdDialogConfirm reads it to choose the jump.
     */
    private AdInfo.PopupAd shownPopupAd = new AdInfo.PopupAd();

    //调起MainActivity
    public static void startReplay(Context context, String replayUrl, String userInfoAvatar) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_REPLAY_URL_KEY, replayUrl);
        intent.putExtra(EXTRA_AVATAR_KEY, userInfoAvatar);
        intent.putExtra(EXTRA_IS_FROM_YY_KEY, true);
        intent.putExtra(EXTRA_IS_TO_REPLAY_KEY, true);
        context.startActivity(intent);
    }

    /**
     * Sets from-YY without the replay flag, so handleYyIntent takes the live branch and builds a
     * WatchLiveInfo from these values.
     */
    public static void startFromYy(Context context, String lid, String sid, String nick, String avatar) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_LID_KEY, lid);
        intent.putExtra(EXTRA_IS_FROM_YY_KEY, true);
        intent.putExtra(EXTRA_AVATAR_KEY, avatar);
        intent.putExtra(SID_KEY, sid);
        intent.putExtra(NICK_KEY, nick);
        context.startActivity(intent);
    }


    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, leaving this activity as its
        // only root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * setFlags replaces any flags the caller put on the intent with NEW_TASK alone, which is
     * required when the context is not an Activity.
     */
    public static void startWithIntent(Context context, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findImageViews must run before initRouting, because initToolbar applies skins to
        // searchIcon, homeIcon and profileIcon; launch extras are acted on before the toolbar
        // exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ourtimes);
        webFollowedView = (WebFollowedView) findViewById(R.id.web_followed_view);
        findImageViews();
        handleYyIntent(getIntent());
        initRouting();
    }

    private void initRouting() {
        initToolbar();
        // Notice extras are handled only when UriRouter.start returns false, so a routed URI wins
        // over notice data in the same intent.
        if (!UriRouter.start(this)) {
            handleNoticeIntent(getIntent());
        }
    }

    private void handleYyIntent(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_IS_FROM_YY_KEY, false)) {
            Logger.info(TAG, "start from yy");
            boolean isToReplay = intent.getBooleanExtra(EXTRA_IS_TO_REPLAY_KEY, false);
            String avatarUrl = intent.getStringExtra(EXTRA_AVATAR_KEY);
            if (isToReplay) {
                String replayUrl = intent.getStringExtra(EXTRA_REPLAY_URL_KEY);
                ZalsaZaReplayActivity.start(this, replayUrl, avatarUrl);
            } else {
                String lid = intent.getStringExtra(EXTRA_LID_KEY);
                String nick = intent.getStringExtra(NICK_KEY);
                String sidStr = intent.getStringExtra(SID_KEY);
                // sid stays 0 when the extra is null or has a non-digit character; for example
                // "12345" parses to 12345 while "12a" leaves 0.
                long sid = 0L;
                if (sidStr != null && TextUtils.isDigitsOnly(sidStr)) {
                    sid = Long.parseLong(sidStr);
                }
                // The same sid is passed as a long and narrowed to int; narrowing keeps the low 32
                // bits, so 4294967297 becomes 1.
                WatchLiveInfo data = new WatchLiveInfo(sid, nick, avatarUrl, false, (int) sid, lid, "");
                WatchLiveActivity.startClearTop(this, data, LiveStatHelper.WatchLiveFrom.YY_EMULATOR);
            }
        }
    }

    private void showFeedSelectDialog() {
        // The dialog is sized 174 by 110 dp and placed below the toolbar plus homeScrollOffset;
        // marking the title as clicked is undone by onDialogDismiss or onGuideViewDismiss.
        if (titleLoc == ToolbarExMain.MainLoc.FEED) {
            toolbar.setTitleViewOnClick(true);
            FeedSelectDialog.Builder builder = new FeedSelectDialog.Builder();
            builder.setWidth(DisplayUtil.dpToPx(174)).setHeight(DisplayUtil.dpToPx(110));
            builder.setOffsetY(toolbarHeight + homeScrollOffset);
            if (null != feedFragment)
                builder.setMainSelected(feedFragment.isHotTab());
            builder.build(FeedSelectDialog.class).showInActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is re-read on each resume so the avatar follows changes made elsewhere; an
        // empty header URL triggers logout, yet the portrait is still set from the same info.
        if (!Config.INSTANCE.isAnonymous()) {
            UserInfo userInfo = userModel.getUserInfo();
            //头像为空,则登出
            if (TextHelper.isEmpty(userInfo.getHeaderUrl())) {
                userModel.logout();
            }
            profileView.setImageResources(this, userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified(), userInfo.getRole());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stay duration is reported for whichever tab is current, pairing with markStartTime in
        // onResumeFragments.
        refreshTimer.cancel();
        refreshTimer = null;
        if (currentTab == 0) {
            FeedStatHelper.reportStayDuration();
        } else {
            DiscoverStatHelper.reportStayDuration();
        }
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // First run is 5 s after resume, then every 2 minutes; FeedCacheTask runs on the Timer's
        // own background thread, not the main thread.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new FeedCacheTask(), 5000, 2 * 60 * 1000);
        }
        if (currentTab == 0) {
            FeedStatHelper.markStartTime();
        } else {
            DiscoverStatHelper.markStartTime();
        }
    }

    /**
     * Moves the app bar through its CoordinatorLayout behavior; an offset of 0 shows it fully, and
     * nothing happens when no behavior is attached.
     */
    void setAppBarOffset(int offset) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
        if (null != behavior) {
            behavior.setTopAndBottomOffset(offset);
        }
    }

    /**
     * 初始化标题栏。
     */
    public void initToolbar() {
        toolbar = (ToolbarExMain) findViewById(R.id.toolbar);
        toolbar.hideLeftText();
        toolbar.setTitleViewListener(new NoOpClickListener(this));
        applyIconSkin(skinModel.getFollowTabIcon(), searchIcon);
        if (toolbar != null) {
            // Anonymous users get a login text instead of the avatar; its click reaches onClick's
            // tv_left case, which opens the login dialog.
            if (Config.INSTANCE.isAnonymous()) {
                toolbar.hideLeftAvatar();
                toolbar.showLeftText();
                toolbar.hideRedPoint();
                toolbar.setLeftText(R.string.main_anonymous_login);
                toolbar.findViewById(R.id.tv_left).setOnClickListener(this);
                toolbar.findViewById(R.id.tv_left).setOnLongClickListener(new MainLongClickListener(this));
            } else {
                toolbar.showLeftAvatar();
            }
        }
        refreshTabIcons();

        appBar = (AppBarLayout) findViewById(R.id.appbar);

        // Must follow finding the toolbar; shiftFragmentUp relies on getSupportActionBar being
        // non-null.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // The red dot appears when the pay entry is active, has an image and the user is logged
        // in, and the image URL differs from the one saved in preferences, so a new entry image
        // shows the dot again; onGetPayActivityEntity applies the same rule later.
        if (null != payModel.getPayInfo() && payModel.getPayInfo().status && !TextHelper.isEmpty(payModel.getPayInfo().entryImgUrl) && !Config.INSTANCE.isAnonymous()) {
            if (!TextHelper.isSameString(AppPreferences.getRedPointUrl(this), payModel.getPayInfo().entryImgUrl)) {
                toolbar.showRedPoint();
            }
        }

        // observeOn moves the results to the main thread before the two actions run.
        userModel
                .observeFollowed(LoginSessionManager.getInstance().getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RedPointAction(this), new WhitelistErrorAction(this));

        UserInfo myInfo = userModel.getUserInfo();
        int anchorLabel = myInfo.getAnchorType();
        // A second red-dot rule: paused video, anchor type 0 or 7, not eliminated, and the
        // rookie-state preference set.
        if (liveModel.isVideoPaused() && (anchorLabel == 0 || anchorLabel == 7) && !myInfo.isEliminate()) {
            if (AppPreferences.getIsRookieStateChanged(this)) {
                toolbar.showRedPoint();
            }
        }

        appBar.addOnOffsetChangedListener(new MainOffsetListener(this));
        //底部的item切换的逻辑
        homeIcon.setOnClickListener(this);
        findViewById(R.id.ll_main_home).setOnClickListener(this);
        profileIcon.setOnClickListener(this);
        findViewById(R.id.ll_main_discover).setOnClickListener(this);
        viewPager = (SwipeControllableViewPager) findViewById(R.id.vp_content);
        // With swiping off, pages change only through setCurrentItem in onClick.
        viewPager.setSwipeEnabled(false);
        SimpleFragmentPagerAdapter fragmentPagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());

        List<Fragment> list = new ArrayList<>();
        // These instances are not stored in feedFragment or discoveryFragment; those fields are
        // set only through setFeedFragment and setDiscoveryFragment.
        list.add(new FeedMainFragment().setAppBarLayout(appBar));
        list.add(new DiscoveryFragment().setAppBarLayout(appBar));

        fragmentPagerAdapter.setFragments(list);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        profileView = (LmjPortrait) findViewById(R.id.iv_profile);
        UserInfo mUserInfo = userModel.getUserInfo();
        //头像为空,则登出
        if (TextHelper.isEmpty(mUserInfo.getHeaderUrl())) {
            userModel.logout();
        }
        profileView.setImageResources(this, mUserInfo.getUid(), mUserInfo.getHeaderUrl(), mUserInfo.isVerified(), mUserInfo.getRole());
        profileView.setOnClickListener(new ProfileClickListener(this));
        profileView.setOnLongClickListener(new ProfileLongClickListener(this));
        findViewById(R.id.iv_main_action).setOnClickListener(new MainActionClickListener(this));
        searchIcon.setOnClickListener(new ToolbarLoginClickListener(this));
        // Created before checkForceUpdate so it exists by the time a forced download reports
        // progress.
        updateProgressDialog = new DownLoadProgressDialog(this, R.style.add_dialog);

        // Starts the chain needForceUpdate or queryNeedForceUpdateError, then queryUpdate, then
        // one of the update result callbacks, most of which end in showAdDialogIfNeeded.
        checkForceUpdate();
        iconModel.refreshTheme();

        liveModel.queryActivities();
    }

    /**
     * 刷新主页/发现两个tab的icon。
     */
    final void refreshTabIcons() {
        if (currentTab == 0) {
            applyIconSkin(skinModel.getHomeTabIconSelected(), homeIcon);
            SkinIcon findIcon = skinModel.getDiscoverTabIcon();
            if (findIcon.needSkin && FileUtil.isPathExisting(findIcon.iconFilePath)) {
                ImageLoader.loadFile(this, findIcon.iconFilePath, profileIcon);
            } else {
                if (!TextHelper.isEmpty(iconModel.getFindIconDefault())) {
                    ImageLoader.loadUrl(this, iconModel.getFindIconDefault(), profileIcon, false, 0, new AvatarLoadListener(this, findIcon));
                } else {
                    profileIcon.setImageResource(findIcon.defaultIcon);
                }
            }
        } else if (currentTab == 1) {
            applyIconSkin(skinModel.getHomeTabIcon(), homeIcon);
            SkinIcon findIcon = skinModel.getDiscoverTabIconSelected();
            if (findIcon.needSkin && FileUtil.isPathExisting(findIcon.iconFilePath)) {
                ImageLoader.loadFile(this, findIcon.iconFilePath, profileIcon);
            } else {
                if (!TextHelper.isEmpty(iconModel.getFindIconSelected())) {
                    ImageLoader.loadUrl(this, iconModel.getFindIconSelected(), profileIcon, false, 0, new AvatarFallbackLoadListener(this, findIcon));
                } else {
                    profileIcon.setImageResource(findIcon.defaultIcon);
                }
            }
        }
    }

    /**
     * A skin file is used only when needSkin is set and the file exists; otherwise the default
     * resource is shown, so a deleted skin file falls back quietly.
     */
    private void applyIconSkin(SkinIcon skinIcon, ImageView imageView) {
        if (skinIcon.needSkin) {
            if (!FileUtil.isPathExisting(skinIcon.iconFilePath)) {
                imageView.setImageResource(skinIcon.defaultIcon);
            } else {
                ImageLoader.loadFile(this, skinIcon.iconFilePath, imageView);
            }
        } else {
            imageView.setImageResource(skinIcon.defaultIcon);
        }
    }

    /**
     * 设置标题。同时应用主题皮肤。
     */
    final void refreshTitle() {
        if (currentTab == 0) {
            if (feedSelected) {
                toolbar.setTitle(R.string.main_tab_feed);
            } else {
                toolbar.setTitle(R.string.main_tab_follow);
            }
            titleLoc = ToolbarExMain.MainLoc.FEED;
            toolbar.setTitleTextBg(skinModel.getTopbarFollowIcon());
            toolbar.setArrowVisible(false);
        } else {
            toolbar.setTitle(R.string.main_tab_discover);
            titleLoc = ToolbarExMain.MainLoc.DISCOVER;
            toolbar.setTitleTextBg(skinModel.getTopbarFindIcon());
            toolbar.setArrowVisible(false);
        }

    }

    /**
     * The stored reference is used by onClick, FeedCacheTask and the feed select callbacks, which
     * null-check it except onClick.
     */
    public void setDiscoveryFragment(DiscoveryFragment fragment) {
        this.discoveryFragment = fragment;
    }

    public void setFeedFragment(FeedMainFragment fragment) {
        this.feedFragment = fragment;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run first so getIntent returns the new intent. The toolbar, pager adapter
        // and fragments built in onCreate are kept; only the routing runs again.
        setIntent(intent);
        handleYyIntent(getIntent());
        if (!UriRouter.start(this)) {
            handleNoticeIntent(getIntent());
        }
    }

    private void handleNoticeIntent(Intent extras) {
        // The data type must be the exact name of a NoticeType constant. Any other string is
        // ignored.
        if (null == extras || null == extras.getStringExtra(DATA_TYPE_KEY))
            return;
        NoticeConstants.NoticeType type;
        try {
            type = NoticeConstants.NoticeType.valueOf(extras.getStringExtra(DATA_TYPE_KEY));
        } catch (IllegalArgumentException e) {
            Logger.info(TAG, "unknown notice data type: " + extras.getStringExtra(DATA_TYPE_KEY));
            return;
        }
        switch (type) {
            // With no live id the idol's profile opens; otherwise the live room opens. A missing
            // info object does nothing.
            case f_ls_start:
                FollowNoticeInfo info = (FollowNoticeInfo) extras.getSerializableExtra(EXTRA_FOLLOW_NOTICE_INFO_KEY);
                if (info != null) {
                    if (TextUtils.isEmpty(info.getLid()))
                        OthersUserInfoActivity.start(getActivityContext(), info.getIdolUid());
                    else
                        WatchLiveActivity.start(this, WatchLiveInfo.followInfoToWatchLiveInfo((FollowNoticeInfo) extras.getSerializableExtra(EXTRA_FOLLOW_NOTICE_INFO_KEY)), LiveStatHelper.WatchLiveFrom.SYSTEM_NOTICE);
                }
                break;
            case f_jls_start:
                // Goes straight to the live room built from the follow info, with no lid test.
                WatchLiveActivity.start(this, WatchLiveInfo.followInfoToWatchLiveInfo((FollowNoticeInfo) extras.getSerializableExtra(EXTRA_FOLLOW_NOTICE_INFO_KEY)), LiveStatHelper.WatchLiveFrom.SYSTEM_NOTICE);
                break;
            case s_cat_result:
                boolean result = extras.getBooleanExtra(TALENT_SCOUT_RESULT_KEY, false);
                // Posted to mainHandler so the result runs after the current main-thread work
                // instead of during routing.
                mainHandler.post(new TalentScoutResultRunnable(this, result));
                break;
            case s_op_bc:
            case s_act:
                WebViewActivity.start(this, extras.getStringExtra(URL_KEY), extras.getStringExtra(TITLE_KEY));
                break;
            case s_recommend:
                // Only the live id is known here, so WatchLiveInfo is built from it alone.
                WatchLiveActivity.start(this, WatchLiveInfo.onlyFidToWatchLiveInfo(extras.getStringExtra(EXTRA_LID_KEY)), LiveStatHelper.WatchLiveFrom.SYSTEM_NOTICE);
                break;
            case s_op_topic:
                FeedTopicActivity.start(this, extras.getStringExtra(MESSAGE_TOPIC_KEY));
                // NoticeType constants without a case here do nothing.
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_home:
            case R.id.iv_main_home:
                if (currentTab == 0) {
                    feedFragment.flushPending();
                    homeScrollOffset = 0;
                    setAppBarOffset(homeScrollOffset);
                }
                viewPager.setCurrentItem(0, false);
                FeedStatHelper.reportClick();
                break;
            case R.id.ll_main_discover:
            case R.id.iv_main_profile:
                if (currentTab == 1) {
                    discoveryFragment.scrollToTop();
                    discoverScrollOffset = 0;
                    setAppBarOffset(discoverScrollOffset);
                }
                viewPager.setCurrentItem(1, false);
                DiscoverStatHelper.reportClick();
                break;
            case R.id.tv_left:
                WXEntryActivity.launchAsDialogFromEnum(this, liveModel.isLiveValid(), LoginStatHelper.AnonymousLoginFrom.TOOLBAR_LOGIN);
                break;
        }
    }

    @Override
    public void getMyInfoSuccess(UserInfo userInfo) {
        if (userInfo != null && profileView != null) {
            profileView.setImageResources(this, userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified(), userInfo.getRole());
        }
    }

    @Override
    public void getMyInfoFailed(int responseCode, String reponseMsg) {

    }

    private void checkForceUpdate() {
        apkUpdateModel.checkForceUpdate();
    }

    @Override
    public void onUpdateAPkUrl(String url, int reqhashCode) {
        // Handles only the answer to this instance's own query, since queryUpdate was given
        // hashCode().
        if (hashCode() == reqhashCode) {
            updateUrl = url;
            // The optional prompt is skipped when the URL and the last-update time match the pair
            // stored by onCancelUpdate, so a dismissed prompt stays silent until either changes.
            if (UpdatePrefs.getUpdateInfo(this).equals(url) && UpdatePrefs.getVersionCode(getApplicationContext()) == AppInfoUtil.getLastUpdateTime(getApplicationContext())) {
            } else {
                if (!forceUpdateRequired) {
                    updateApkDialog.UpdateBuilder updateBuilder = new updateApkDialog.UpdateBuilder();
                    updateBuilder.setInfo(url);
                    updateBuilder.setCancelText(getResources().getString(R.string.settings_update));
                    updateBuilder.setCancelable(false);
                    updateBuilder.build().showInActivity(this);
                }
            }
            // A forced update shows a non-cancelable dialog regardless of the stored pair and
            // registers this activity for download progress.
            if (forceUpdateRequired) {
                updateApkDialog.UpdateBuilder updateBuilder = new updateApkDialog.UpdateBuilder();
                updateBuilder.setInfo(url);
                updateBuilder.forceUpdate();
                updateBuilder.setCancelText(getResources().getString(R.string.settings_update));
                apkUpdateModel.setForceUpdateProgress(this);
                updateBuilder.setCancelable(false);
                updateBuilder.build().showInActivity(this);
            }
        }
    }

    @Override
    public void onUpdateError() {
        showAdDialogIfNeeded();
    }

    @Override
    public void onUpdateNoNeed() {
        showAdDialogIfNeeded();
    }

    @Override
    public void onConfirmUpdate(int reqhashCode) {
        // A forced update shows the progress dialog before the download; an optional one downloads
        // without it and moves on to the ad dialog.
        if (forceUpdateRequired) {
            if (updateProgressDialog != null) {
                updateProgressDialog.setIsCanceled(false);
                updateProgressDialog.show();
                updateProgressDialog.setMsg(getResources().getString(R.string.settings_update_new));
            }
        }
        apkUpdateModel.startDownload();
        if (!forceUpdateRequired) {
            showAdDialogIfNeeded();
        }
    }

    @Override
    public void onCancelUpdate(int reqhashCode) {
        // Stores the declined URL and the current last-update time, which onUpdateAPkUrl compares
        // to skip the prompt next time.
        UpdatePrefs.setUpdateInfo(getApplicationContext(), updateUrl);
        UpdatePrefs.setVersionCode(getApplicationContext(), AppInfoUtil.getLastUpdateTime(getApplicationContext()));
        showAdDialogIfNeeded();
    }

    @Override
    public void forceUpdate(int progress) {
        if (updateProgressDialog != null) {
            // Shows the value as a percentage string, for example 42 becomes "42%".
            updateProgressDialog.updateProgress(progress + "%");
        }
    }

    @Override
    public void forceUpdateEnd() {
        if (updateProgressDialog != null) {
            updateProgressDialog.dialogDismiss();
            // The activity finishes only when the progress dialog exists.
            finish();
        }
    }

    @Override
    public void forceUpdateError() {
        ToastUtil.showToast(this, getResources().getString(R.string.settings_update_error));
        if (updateProgressDialog != null) {
            updateProgressDialog.dialogDismiss();
        }
        // The forced dialog is shown again so the download can be retried; it cannot be dismissed.
        updateApkDialog.UpdateBuilder updateBuilder = new updateApkDialog.UpdateBuilder();
        updateBuilder.setInfo(updateUrl);
        updateBuilder.forceUpdate();
        updateBuilder.setCancelText(getResources().getString(R.string.settings_update));
        apkUpdateModel.setForceUpdateProgress(this);
        updateBuilder.setCancelable(false);
        updateBuilder.build().showInActivity(this);
    }

    @Override
    public void needForceUpdate(boolean isNeedUpdate) {
        // Stores the flag before querying; with no network no query is made, so no update dialog
        // or ad dialog follows from this path.
        forceUpdateRequired = isNeedUpdate;
        if (NetworkUtils.isNetworkAvailable())
            apkUpdateModel.queryUpdate(hashCode());
    }

    @Override
    public void queryNeedForceUpdateError() {
        // On failure the flag keeps its previous value, false unless set earlier, and the optional
        // update query still runs.
        if (NetworkUtils.isNetworkAvailable())
            apkUpdateModel.queryUpdate(hashCode());
    }

    @Override
    public void getAdDataSuccess() {
        showAdDialogIfNeeded();
    }

    @Override
    public void getAdDataFailed(int errorcode, String errMsg) {
        showAdDialogIfNeeded();
    }

    private void showAdDialogIfNeeded() {
        // Ads come from JSON saved in preferences, not from the network result; a null parse or
        // null list shows nothing.
        AdInfo adInfo = GsonHelper.fromJson(AppPreferences.getAdData(getActivityContext()), AdInfo.class);
        if (adInfo != null && adInfo.popupAds != null) {
            for (int i = 0; i < adInfo.popupAds.size(); i++) {
                AdInfo.PopupAd model = adInfo.popupAds.get(i);
                // The window test is strict: with startTime 1000 and endTime 2000, now 1500
                // qualifies but now 2000 does not; the image must already be cached.
                if (model.startTime < System.currentTimeMillis() && System.currentTimeMillis() < model.endTime && !model.isShowed && FileUtil.hasAdCache(model.imgUrl)) {
                    shownPopupAd = model;
                    // The ad is marked shown and the list written back, so each ad appears once
                    // and a later call picks the next eligible ad; only the first match per call
                    // is shown.
                    adInfo.popupAds.get(i).isShowed = true;
                    AdDialog.AdBuilder adBuilder = new AdDialog.AdBuilder();
                    adBuilder.setImageUrl(FileUtil.getAdCachePath(model.imgUrl));
                    adBuilder.setLink(model.imgUrl);
                    adBuilder.build().showInActivity(this);
                    AppPreferences.setAdData(this, GsonHelper.toJson(adInfo));
                    Logger.info(TAG, "ad dialog has showed--------->ad info is:" + adInfo.popupAds.get(i));
                    return;
                }
            }
            Logger.info(TAG, "ad dialog not show--------->");
        }
    }

    @Override
    public void onAdDialogConfirm(int reqhashCode) {
        if (shownPopupAd != null) {
            // jumpType 1 opens a web page, 2 a live room, 4 a user page or live room, 5 a topic;
            // other values do nothing.
            if (shownPopupAd.jumpType == 1) {
                WebViewActivity.start(this, shownPopupAd.jumpUrl, shownPopupAd.title);
            } else if (shownPopupAd.jumpType == 2) {
                AdInfo.PopupAd.LiveShow liveShow = shownPopupAd.liveShow;
                if (liveShow != null) {
                    /*
                    广告里的lid为空,就使用liveShow里的lid
                     */
                    String lid = TextHelper.isEmpty(shownPopupAd.jumpLid) ? liveShow.lid : shownPopupAd.jumpLid;

                    // Full live details come from liveShow so the room opens without refreshing;
                    // without liveShow only jumpLid is passed.
                    WatchLiveActivity.startNoRefresh(this, new WatchLiveInfo(liveShow.uid, liveShow.nick, liveShow.headerUrl, liveShow.verified, liveShow.hasFollowed, liveShow.sid, lid, ""), LiveStatHelper.WatchLiveFrom.AD_DIALOG);
                } else
                    WatchLiveActivity.startNoRefresh(this, new WatchLiveInfo(shownPopupAd.jumpLid), LiveStatHelper.WatchLiveFrom.AD_DIALOG);
            } else if (shownPopupAd.jumpType == 4) {
                AdInfo.PopupAd.LiveShow liveShow = shownPopupAd.liveShow;
                // Without liveShow jumpUid's profile opens; with liveShow an empty lid opens that
                // user's profile and otherwise the live room opens.
                if (liveShow == null)
                    OthersUserInfoActivity.start(this, shownPopupAd.jumpUid);
                else {
                    if (TextUtils.isEmpty(liveShow.lid)) {
                        Logger.info(TAG, "Ad jump: lid is null so jump to userInfoActivity");
                        OthersUserInfoActivity.start(this, liveShow.uid);
                    } else
                        WatchLiveActivity.startNoRefresh(this, new WatchLiveInfo(liveShow.lid), LiveStatHelper.WatchLiveFrom.AD_DIALOG);
                }
            } else if (shownPopupAd.jumpType == 5) {// 跳转到话题
                Logger.info(TAG, "Ad jump: jump to topic " + shownPopupAd.jumpTopic);
                FeedTopicActivity.start(this, shownPopupAd.jumpTopic);
            }
        }
    }

    @Override
    public void onAdDialogCancel(int reqhashCode) {

    }

    @Override
    public void updateMyUserInfo(UserInfo userInfo) {
        if (profileView != null && userInfo != null)
            profileView.setImageResources(this, userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified(), userInfo.getRole());
    }

    private class FeedCacheTask extends TimerTask {
        /**
         * Runs on the Timer thread; each fragment whose list is non-null and non-empty has it
         * passed to loadDynamicData together with that fragment's hashCode.
         */
        @Override
        public void run() {
            if (feedFragment != null) {
                List<LiveItem> currentList = feedFragment.getCurrentList();
                if (currentList != null && !currentList.isEmpty())
                    feedCacheModel.loadDynamicData(currentList, feedFragment.hashCode());
            }
            if (discoveryFragment != null) {
                List<LiveItem> currentList = discoveryFragment.getTopicItems();
                if (currentList != null && !currentList.isEmpty()) {
                    feedCacheModel.loadDynamicData(currentList, discoveryFragment.hashCode());
                }
            }
        }
    }

    /**
     * bottomIcon is the tab bar background slot and liveIcon the live tab slot, both skinned by
     * refreshThemeSkin.
     */
    public void findImageViews() {
        liveIcon = (ImageView) findViewById(R.id.iv_main_live);
        homeIcon = (ImageView) findViewById(R.id.iv_main_home);
        profileIcon = (ImageView) findViewById(R.id.iv_main_profile);
        bottomIcon = (ImageView) findViewById(R.id.iv_main_buttom);
        searchIcon = (ImageView) findViewById(R.id.iv_search_icon);
    }

    /**
     * Reapplies every skinned slot, including tab icons and title background, so a theme change
     * shows without recreating the activity.
     */
    public void refreshThemeSkin() {
        applyIconSkin(skinModel.getLiveTabIcon(), liveIcon);

        refreshTabIcons();
        refreshTitle();

        applyIconSkin(skinModel.getTabbarBackgroundIcon(), bottomIcon);

        if (null != searchIcon) {
            applyIconSkin(skinModel.getFollowTabIcon(), searchIcon);
        }
    }

    @Override
    public void themeSkinBeginAct() {
        refreshThemeSkin();
    }

    /**
     * 向上偏移Fragment。
     */
    private void shiftFragmentUp(Fragment fragment) {
        // Shifts the page up by half the toolbar height using integer division, so a toolbarHeight
        // of 147 px gives a translation of -73.
        if (getSupportActionBar() != null && fragment.getView() != null) {
            fragment.getView().setTranslationY(-(toolbarHeight / 2));
        }
    }

    private void resetFragmentTranslation(Fragment fragment) {
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().setTranslationY(0);
        }
    }

    @Override
    public void onShowFailView(Fragment fragment) {
        shiftFragmentUp(fragment);
    }

    @Override
    public void onShowEmptyView(Fragment fragment) {
        shiftFragmentUp(fragment);
    }

    @Override
    public void onShowLoadingView(Fragment fragment) {
        shiftFragmentUp(fragment);
    }

    @Override
    public void onShowContentView(Fragment fragment) {
        resetFragmentTranslation(fragment);
    }

    @Override
    public void onGetPayActivityEntity() {
        // Same red-dot rule as initToolbar, but here an inactive, image-less or anonymous entry
        // also hides the dot; a null pay info leaves the dot unchanged.
        if (null != payModel.getPayInfo()) {
            if (payModel.getPayInfo().status && !TextHelper.isEmpty(payModel.getPayInfo().entryImgUrl) && !Config.INSTANCE.isAnonymous()) {
                if (!TextHelper.isSameString(AppPreferences.getRedPointUrl(this), payModel.getPayInfo().entryImgUrl))
                    toolbar.showRedPoint();
            } else
                toolbar.hideRedPoint();
        }
    }

    @Override
    public void onTopicStatusChange() {
        refreshTabIcons();
    }

    @Override
    public void onDialogDismiss() {
        if (toolbar != null)
            toolbar.setTitleViewOnClick(false);
    }

    @Override
    public void onGuideViewDismiss() {
        if (toolbar != null)
            toolbar.setTitleViewOnClick(false);
    }

    @Override
    public void onSelectedMain() {
        // Stores the choice so refreshTitle keeps the main feed title after theme refreshes, then
        // switches the feed fragment to its hot tab.
        feedSelected = true;
        if (toolbar != null) {
            toolbar.setTitle(R.string.main_tab_feed);
        }
        if (feedFragment != null) {
            feedFragment.showHotTab();
        }
    }

    @Override
    public void onSelectedFollow() {
        // Stores the follow choice for refreshTitle and switches the feed fragment to its follow
        // tab.
        feedSelected = false;
        if (toolbar != null) {
            toolbar.setTitle(R.string.main_tab_follow);
        }
        if (feedFragment != null) {
            feedFragment.showFollowTab();
        }
    }

    @Override
    public void talentScoutResult(boolean result) {
        super.talentScoutResult(result);
        // A false result shows the toolbar red dot after the base class handles it.
        if (result == false) {
            toolbar.showRedPoint();
        }
    }
}
