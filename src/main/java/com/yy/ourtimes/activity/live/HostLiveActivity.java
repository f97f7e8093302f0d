/*
 * Runs the host side of a live broadcast: it starts the camera preview with the chosen filter and
 * begins publishing video. It then reacts to model callbacks for network quality, link-mic guests,
 * gifts, bulletins, sharing and ending the live. Most timed work shares one main-thread Handler,
 * and every runnable posted on it is removed by name or by the activity token in onDestroy. Ending
 * follows a fixed order: endLive stops the session and arms a 5-second timeout, then a statistics
 * callback, a reconnect confirmation or that timeout reaches showLiveStatistics, which builds the
 * end panel once. The flags isEnding, liveEnded and needLoadingDialog decide which steps still run
 * after the live has stopped.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalsaza.live.YCMessage;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.NetworkUtils;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.sharesdk.ShareSdkUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.util.sdk.DimensionUtil;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.live.widget.VideoQualityLayout;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.entity.ActivityInfo2;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.entity.MessageSource;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.GiftExpandData;
import com.yy.ourtimes.entity.gift.GiftRate;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.ReceivedGift;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.event.EventSubscriber;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.ShareCallback;
import com.yy.ourtimes.model.callback.rank.RankListCallback;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.model.live.AppStatus;
import com.yy.ourtimes.model.ranking.RankModel;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.GPUImageFilterTools;
import com.yy.ourtimes.util.MediaUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.BubbleAnimView;
import com.yy.ourtimes.widget.LiveFansIntimacyView;
import com.yy.ourtimes.widget.PopupWindow.HostConsolePopupWindow;
import com.yy.ourtimes.widget.PopupWindow.SharePopupWindow;
import com.yy.ourtimes.widget.VideoPreviewLayout;
import com.yy.ourtimes.widget.bulletview.BulletinEditView;
import com.yy.ourtimes.widget.gift.GiftIconView;
import com.yy.ourtimes.widget.giftlistview.GiftListView;
import com.yy.ourtimes.widget.join_live.JoinLiveWaitingView;
import com.yy.ourtimes.widget.live.LiveEntranceShowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Receives model, dialog, view and library callbacks through the interfaces below. Of these
 * registrations, onCreate makes the stream listener, EventBus and AppStatus ones, and onDestroy
 * removes each of them.
 */
public class HostLiveActivity extends BaseActivity
        implements View.OnClickListener, LinkUserAnimationView.OnLinkUserAnimationEndListener,
        LiveGiftShowFragment.ReceiveGiftListListener, LiveGiftShowFragment.OnHostGiftReceiveListener,
        ChannelVideoController.OnGuestVideoListener, VideoQualityLayout.VideoQualityListener,
        EventSubscriber, ConfirmDialog.ConfirmDialogCallback,
        GiftCallback.LiveHotRateCallBack,
        GiftCallback.ShowGifts,
        LiveCallbacks.AudioStatus,
        LiveCallbacks.BulletinInfo,
        LiveCallbacks.EntranceShowCallback,
        LiveCallbacks.FansIntimacyValueCallBack,
        LiveCallbacks.FetchLiveData,
        LiveCallbacks.ForbiddenSomebodySpeak,
        LiveCallbacks.ForbiddenSomebodySpeakForever,
        LiveCallbacks.LinkUserBackground,
        LiveCallbacks.LiveEnd,
        LiveCallbacks.LiveHandsUpUsers,
        LiveCallbacks.LiveHost,
        LiveCallbacks.LiveLinkUser,
        LiveCallbacks.LiveNetworkStatus,
        LiveCallbacks.LivePraise,
        LiveCallbacks.LiveStatistics,
        LiveCallbacks.LiveStream,
        LiveCallbacks.MultiDeviceJoinRoom,
        LiveCallbacks.NetworkStatusChanged,
        LiveCallbacks.OnlineCount,
        LiveCallbacks.PushedActivityInfo,
        LiveCallbacks.TalentScoutEnter,
        LoginCallback.ForceLogout,
        NoticeCallback.ThemeSkin,
        NoticeCallback.ThemeTopic,
        ShareCallback.OnShare,
        RankListCallback.WeeklyFansIntimacyCallback,
        AppStatus.AppStatusListener,
        RedPacketModel.QueryServiceObserver,
        SharePopupWindow.ShareDoListener{
    private static final String LOG_TAG = "HostLive";

    // Intent extra keys written by start(); onCreate reads the camera and filter type, and
    // initConsoleItems reads the filter flag.
    private static final String CAMERA_TYPE_KEY = "CAMERA_TYPE";
    private static final String FILTER_TYPE_KEY = "FILTER_TYPE";
    private static final String IS_FILTER_ON_KEY = "IS_FILTER_ON";

    // Request codes handed to ConfirmDialog and routed in onConfirm: end the live, show statistics
    // after a kick, or finish the activity.
    private static final int CONFIRM_END_LIVE = 1;
    private static final int CONFIRM_RECONNECT = 2;
    private static final int CONFIRM_FINISH_ACTIVITY = 3;

    // How long the network tips banner stays visible after the latest showNetworkTips call, 8 *
    // 1000 = 8000 ms.
    private static final int BAD_NETWORK_TIPS_DURATION_MS = 8 * 1000;

    // Delay before guestVideoTimeoutRunnable fires after the guest's video stops or pauses, 3000
    // ms. Start, resume, link success and link cancel all cancel it.
    private static final long GUEST_VIDEO_RETRY_DELAY_MS = 3 * 1000;
    @InjectBean
    LiveModel liveModel;
    @InjectBean
    ShareModel rankModel;

    private TextView badNetworkText;
    private View badNetworkStopLayout;
    private View chatListSpace;
    private VideoViewLayout linkVideoLayout;
    private ChannelVideoController linkVideoController;
    private BubbleAnimView bubbleAnimView;
    private ImageView networkStatusIcon;
    private GiftListView giftListView;
    private LiveFansIntimacyView intimacyView;
    private TextView switchQualityText;

    // Stays null until initLinkVideoViews inflates the link-video stub; the other link views below
    // are filled in at the same time.
    View linkVideoContainer;
    LinkEndView linkEndView;
    View endLinkButton;
    View confirmEndLinkLayout;
    ImageView handsUpBling;

    ViewStub guidanceMaskStub;

    ToggleButton filterToggle;
    View filterRedPoint;
    private View giftListRedPoint;
    private ImageView linkUserCover;
    private View handsUpLayout;
    private TextView handsUpCountText;
    private TextView linkUserPauseText;
    private TextView linkUserNameText;
    private TextView linkUserRankText;
    View linkUserNameLayout;
    private VideoQualityLayout videoQualityLayout;
    private LinkUserAnimationView linkUserAnimView;
    BulletinEditView bulletinEditView;
    SharePopupWindow sharePopup;
    HostConsolePopupWindow consolePopup;
    GiftNotificationBar giftNotificationBar;
    private JoinLiveWaitingView joinLiveWaitingView;

    private LiveGiftShowFragment giftShowFragment;
    private LiveChatListFragment chatListFragment;
    // Ordered items shown by the console popup. initConsoleItems builds it, and updateConsoleItem
    // inserts or removes entries while keeping ascending getValue() order.
    private List<HostConsolePopupWindow.ConsoleItem> consoleItems = new ArrayList<>();

    // Armed for 5000 ms by endLive and removed when showLiveStatistics shows the end panel or when
    // onDestroy runs.
    private Runnable endLiveTimeoutRunnable = new HostLiveDelayedRunnable(this);
    // Posted 60 seconds after onPause while autoCloseOnResume is true, and removed on resume,
    // finish and destroy.
    Runnable pauseTimeoutRunnable = new HostLiveHideControlsTask(this);
    // Posted 60 seconds after a network-broken report and removed on recovery, finish and destroy.
    Runnable networkBrokenRunnable = new HostLiveResetRunnable(this);
    // Bound to the main looper, so every delayed runnable in this activity runs on the UI thread
    // and may touch views.
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable hideTipsRunnable = new HideViewRunnable(this);
    private Runnable guestVideoTimeoutRunnable = new HostLiveActivityRunnable(this);
    private Runnable handsUpBlingRunnable = new HostLiveHideAnimationRunnable(this);

    private LiveFullInfo liveFullInfo = null;
    private HostLiveEndPanel liveEndPanel;

    private View hostControls;
    private View linkVideoAnchor;

    // Starts as an empty UserInfo so updateLinkUserRank can read a uid before any guest has
    // linked; onLinkSuccess replaces it.
    UserInfo linkUser = new UserInfo();

    // 1 by default and set to 2 by a successful talentScoutResult. It is passed to the end panel
    // while the model is paused, and a value of 2 triggers the delayed result runnable in
    // finishLiveCleanup.
    private int talentScoutStatus = 1;

    private RedPacketCallbackHandler liveStatTracker = new RedPacketCallbackHandler(this);

    View hideView;
    // Last status applied by handleNetworkStatus. It is never NETWORK_RECOVERED, because that
    // value is mapped to NETWORK_GOOD before it is stored.
    private NetworkStatus networkStatus = NetworkStatus.NETWORK_GOOD;
    @InjectBean
    private GiftModel roomModel;
    @InjectBean
    private NoticeModel noticeModel;
    @InjectBean
    private ThemeSkinManager themeModel;
    @InjectBean
    private RankModel devotedModel;

    private LiveEntranceShowView entranceShowView;

    // Set by endLive and never cleared. Once set, onResumeFragments restarts nothing and
    // onAppForeground does not unmute audio.
    private boolean isEnding = false;
    // Counts bad-network reports in a row. Any good or recovered report resets it to 0, and so
    // does a bad report while the status is broken.
    private int badNetworkCount = 0;

    // Set only by switchToLowQuality. It makes endLive send the type-8 end report and is passed to
    // the end panel.
    private boolean switchingToLowQuality = false;
    boolean isSharing = false;

    // When false, onPause does not arm pauseTimeoutRunnable. The intimacy click clears it before
    // opening a web page, and onResumeFragments sets it back to true.
    private boolean autoCloseOnResume = true;
    // The other-device handlers clear this so endLive shows no loading dialog and
    // showLiveStatistics builds no panel. The CONFIRM_RECONNECT confirmation sets it again before
    // asking for the panel.
    private boolean needLoadingDialog = true;
    // Becomes true only when the end panel is created. After that, back finishes the activity and
    // endLive does nothing beyond cancelling the entrance show and setting isEnding.
    private boolean liveEnded = false;

    // True while the link-user hide animation runs, which keeps overlay updates and a second hide
    // from interfering; the layout methods reset it.
    boolean linkUserPausing = false;
    // Read by showLiveStatistics as an alternative to a non-null liveFullInfo when deciding
    // whether the end panel may be built.
    boolean statsReady = false;

    // Set whenever onPause pauses the preview. It tells onResumeFragments to restart the camera
    // and report the host as foreground again.
    private boolean cameraPausedByUser = false;
    // Prompt schedule that talentScoutEnter hands to schedulePrompts; a null value schedules
    // nothing.
    RoomData.PromptInfo promptsInfo;
    boolean pendingFlag;
    // Set by needToChangePortrait and read in finishLiveCleanup, which then posts
    // PortraitChangeRunnable after 2 seconds.
    private boolean needPortraitChange = false;
    float touchRatio;
    private boolean filterOn;
    VideoPreviewLayout previewLayout;

    // Cancels the pending guest-video retry. The pause text is shown only when the link container
    // is visible, no hide animation is running and the guest's video is not playing.
    final void showLinkUserPaused() {
        mainHandler.removeCallbacks(guestVideoTimeoutRunnable);

        if (linkVideoContainer.getVisibility() == View.VISIBLE
                && !linkUserPausing && !linkVideoLayout.isPlaying()) {
            linkUserPauseText.setVisibility(View.VISIBLE);
            linkUserPauseText.setText(R.string.live_link_user_pause);
        }
    }

    // Builds the launch intent; the filter type travels as a Serializable extra and is read back
    // with an instanceof check in onCreate.
    public static void start(Context context, int cameraType, GPUImageFilterTools.FilterType filterType, boolean isFilterOn) {
        Intent intent = new Intent(context, HostLiveActivity.class)
                .putExtra(CAMERA_TYPE_KEY, cameraType)
                .putExtra(FILTER_TYPE_KEY, filterType)
                .putExtra(IS_FILTER_ON_KEY, isFilterOn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null saved state means the activity was recreated, so the model rejoins the
        // existing host live before the views are set up again.
        if (savedInstanceState != null) {
            liveModel.rejoinHostLive();
        }

        setNoticeEnabled(false);
        setContentView(R.layout.activity_host_live);
        // Builds the console list early so the later updateConsoleItem call in onCreate changes an
        // already populated list.
        initConsoleItems();

        linkVideoAnchor = findView(R.id.fragment_host_live_card);
        entranceShowView = (LiveEntranceShowView) findView(R.id.view_entrance_show);

        handsUpCountText = (TextView) findView(R.id.tv_join_live_list);

        roomModel.fetchGiftList();
        liveModel.queryLiveShowData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with unregister in onDestroy; onEventMainThread is the handler EventBus delivers
        // to.
        de.greenrobot.event.EventBus.getDefault().register(this);
        AppStatus.INSTANCE.addListener(this);

        intimacyView = (LiveFansIntimacyView) findView(R.id.layout_devoted_value);
        intimacyView.setOnClickListener(this);

        hostControls = findView(R.id.ll_host_controls);
        handsUpBling = (ImageView) findView(R.id.iv_hands_up_bling);
        networkStatusIcon = (ImageView) findView(R.id.iv_network_status);
        handsUpLayout = findView(R.id.layout_hands_up_list);
        networkStatusIcon.setOnClickListener(this);

        badNetworkText = (TextView) findView(R.id.tv_bad_network_tips);
        hideView = findView(R.id.view_switch_video_quality_tips);
        switchQualityText = (TextView) findView(R.id.switch_video_quality_text);
        switchQualityText.setOnClickListener(this);
        videoQualityLayout = (VideoQualityLayout) findViewById(R.id.view_video_qualities);
        videoQualityLayout.setVideoQualityListener(this);
        liveModel.addLiveStreamListener(this);

        chatListSpace = findViewById(R.id.space_chat_list);
        giftListRedPoint = findViewById(R.id.v_gift_list_red_point);
        giftNotificationBar = (GiftNotificationBar) findViewById(R.id.gift_notification_bar);

        previewLayout = (VideoPreviewLayout) findViewById(R.id.video_preview_layout);
        previewLayout.setOnClickListener(this);

        // A missing extra or one of another type falls back to the BEAUTY filter.
        Serializable tempFilter = getIntent().getSerializableExtra(FILTER_TYPE_KEY);
        GPUImageFilterTools.FilterType filterType;
        if (tempFilter instanceof GPUImageFilterTools.FilterType) {
            filterType = (GPUImageFilterTools.FilterType) tempFilter;
        } else {
            filterType = GPUImageFilterTools.FilterType.BEAUTY;
        }
        filterToggle = (ToggleButton) findViewById(R.id.tb_menu_more);
        filterRedPoint = findViewById(R.id.tb_menu_more_red_point);
        previewLayout.init(filterType, LiveStatHelper.FilterFrom.ON_AIR);
        // Opens the camera facing passed by start(), or the front camera when the extra is absent.
        previewLayout.startCamera(getIntent().getIntExtra(CAMERA_TYPE_KEY, Camera.CameraInfo.CAMERA_FACING_FRONT));

        findViewById(R.id.iv_close).setOnClickListener(new HostLiveActivityClickListener(this));

        filterToggle.setOnClickListener(new HostLiveConsoleClickListener(this));
        filterToggle.setOnCheckedChangeListener(new HostLiveCheckedChangeListener(this));

        bubbleAnimView = (BubbleAnimView) findViewById(R.id.view_praise);
        // The third padding value is half the screen height in pixels converted to dp, which
        // limits how high the praise bubbles rise.
        bubbleAnimView.setAnimPadding(20, 40, DimensionUtil.pxToDip(this, DimensionUtil.getScreenHeight(this) / 2));

        noticeModel.refreshTheme();

        // applyVideoQuality stores 1 for low quality and 3 for high. Only a stored 1 restores low;
        // any other value, the default included, starts with high.
        if (AppPreferences.getVideoQuality(this) != 1) {
            videoQualityLayout.initAsHighVideoQuality();
        } else {
            videoQualityLayout.initAsLowVideoQuality();
        }

        // Publishing starts before the intimacy view is seeded with setValue (not addValue) and
        // before the stat tracker starts; onDestroy stops the tracker.
        liveModel.startPublishVideo();
        updateIntimacyValue(liveModel.getLiveElapsedTime(), false);
        liveStatTracker.start();
        bulletinEditView = (BulletinEditView) findViewById(R.id.bulletin_edit_view);

        // When guests are already muted, the bulletin item is added to the console at its ordered
        // position.
        if (liveModel.isGuestMuted()) {
            updateConsoleItem(HostConsolePopupWindow.ConsoleItem.bulletin, true);
        }

        // The entrance view may be missing from the layout, hence the null check. It is shown only
        // when activity info exists with a non-empty entrance URL.
        View activityEntranceView = findViewById(R.id.iv_activity_entrance);
        if (activityEntranceView != null) {
            if (liveModel.getActivityInfo() != null
                    && !TextUtils.isEmpty(liveModel.getActivityInfo().getEntranceUrl())) {
                showActivityEntrance();

                activityEntranceView.setVisibility(View.VISIBLE);
            } else {
                activityEntranceView.setVisibility(View.GONE);
            }
        }

        // The preference is cleared before the guidance mask is inflated, so the mask appears only
        // on the first host live; tapping it runs HostLiveHideClickListener.
        if (AppPreferences.getIsFirstHostLive(this)) {
            AppPreferences.setIsFirstHostLive(this, false);
            guidanceMaskStub = (ViewStub) findViewById(R.id.guidance_mask);
            guidanceMaskStub.inflate();
            final View view = findViewById(R.id.mask_layout);
            if (view != null) {
                view.setOnClickListener(new HostLiveHideClickListener(this));
            }
        }

        sharePopup = new SharePopupWindow(this, true);
        sharePopup.setSinaWeb(true);
        sharePopup.setOnDoShareListener(this);

        liveModel.getManagerList();

        previewLayout.setOnTouchListener(new HostLiveTouchListener(this));

        // While the model is paused, the talent-scout request is observed on the main thread and
        // bound to the activity lifecycle, so its subscription ends with the activity.
        if (liveModel.isPaused()) {
            liveModel.startTalentScout()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new HostLiveSubscriber(this, "HostLive"));
        }
    }

    // Creates the console popup once over the shared consoleItems list, so later updateConsoleItem
    // calls only need to call updateData.
    private void initConsolePopup() {
        if (consolePopup == null) {
            consolePopup = new HostConsolePopupWindow(this, consoleItems);
            consolePopup.setOnItemClickListener(new HostConsoleItemClickListener(this));
        }
    }

    // Shows the popup at the bottom centre of the decor view. The red-packet entry is reported as
    // seen only when onQueryRPServiceSuccess has added that item.
    final void showHostConsoleWindow() {
        Logger.info(LOG_TAG, " showHostConsoleWindow ");
        initConsolePopup();
        consolePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        if (consoleItems.contains(HostConsolePopupWindow.ConsoleItem.redPacket)) {
            LiveStatHelper.INSTANCE.reportSeeLuckyMoneyEntry(LiveStatHelper.LiveStatus.HOST);
        }
    }

    // Undoes onPause unless the live is ending. It cancels the pending pause timeout, restarts the
    // camera with its previous type, reports foreground, reopens the mic and resumes guest video.
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (!isEnding) {
            mainHandler.removeCallbacks(pauseTimeoutRunnable);

            if (cameraPausedByUser) {
                cameraPausedByUser = false;

                if (previewLayout != null) {
                    previewLayout.startCamera(previewLayout.getCameraType());
                }

                liveModel.notifyHostForeground();
            }

            MediaUtil.openMic();

            if (linkVideoController != null) {
                linkVideoController.resume();
            }

            // Re-enables the pause timeout for the next onPause, which a visit to the intimacy web
            // page had turned off.
            autoCloseOnResume = true;
            updateLinkUserRank();
        }
    }

    // Pauses the camera and reports the host as background, then arms the 60-second timeout unless
    // autoCloseOnResume was cleared. It also pauses guest video, closes the console and stops the
    // hands-up bling.
    @Override
    protected void onPause() {
        super.onPause();

        if (previewLayout != null) {
            previewLayout.pauseCamera();
            cameraPausedByUser = true;

            liveModel.notifyHostBackground();
        }

        if (autoCloseOnResume) {
            mainHandler.postDelayed(pauseTimeoutRunnable, 60 * 1000);
        }

        if (linkVideoController != null) {
            linkVideoController.pause();
        }

        dismissConsole();
        mainHandler.removeCallbacks(handsUpBlingRunnable);
        ((AnimationDrawable) handsUpBling.getBackground()).stop();
        handsUpBling.setVisibility(View.GONE);
        MediaUtil.closeMic();
    }

    // While the live runs, back asks for confirmation through showEndLiveConfirm; once the end
    // panel is shown, it just finishes.
    @Override
    public void onBackPressed() {
        if (!liveEnded) {
            showEndLiveConfirm();
        } else {
            finish();
        }
    }

    // Releases views and cancels every named runnable, plus all token-tagged prompt callbacks,
    // before stopping the session and leaving the room. endLive may already have made those two
    // model calls once.
    @Override
    protected void onDestroy() {
        super.onDestroy();

        intimacyView.release();

        if (bubbleAnimView != null) {
            bubbleAnimView.stopBubbleAnimation("");
        }

        if (linkVideoController != null) {
            linkVideoController.release();
        }

        hideGiftTips();
        mainHandler.removeCallbacks(endLiveTimeoutRunnable);
        mainHandler.removeCallbacks(pauseTimeoutRunnable);
        mainHandler.removeCallbacks(networkBrokenRunnable);
        mainHandler.removeCallbacks(guestVideoTimeoutRunnable);
        cancelPendingCallbacks();
        releaseCameraAndGift();
        liveModel.removeLiveStreamListener(this);
        liveModel.stopLiveSession();
        liveModel.leaveLiveRoom();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        AppStatus.INSTANCE.removeListener(this);
        liveStatTracker.stop();
    }

    // Called from onDestroy and from both other-device handlers, so it can run more than once in
    // one session.
    private void releaseCameraAndGift() {
        if (previewLayout != null) {
            previewLayout.unInit();
            MediaUtil.closeMic();
        }

        if (giftListView != null) {
            giftListView.release();
        }
    }

    // Confirming routes through onConfirm with CONFIRM_END_LIVE to endLive(true). Cancelling does
    // nothing, so the live goes on.
    final void showEndLiveConfirm() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(getString(R.string.live_end_confirm_message));
        builder.setConfirmText(getString(R.string.end_live));
        builder.setCancelText(getString(R.string.continue_live));
        builder.setId(7);
        builder.setTargetRequestCode(CONFIRM_END_LIVE);
        builder.build().showInActivity(this);
    }

    @Override
    public void onConfirm(int requestCode, Object callbackParameter) {
        if (requestCode == CONFIRM_END_LIVE) {
            endLive(true);
        } else if (requestCode == CONFIRM_RECONNECT) {
            // A kicked session had needLoadingDialog cleared; setting it again lets
            // showLiveStatistics build the end panel.
            needLoadingDialog = true;
            showLiveStatistics();
        } else if (requestCode == CONFIRM_FINISH_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void onCancel(int requestCode) {
        // Do nothing
    }

    // A server-side end calls endLive(false), which takes the queryLiveEndStatistics branch
    // instead of sending an end report.
    @Override
    public void onLiveEnd(String message) {
        Logger.info(LOG_TAG, "on end live");
        endLive(false);
    }

    // A forced end finishes at once, with no end panel or statistics request.
    @Override
    public void onForceEndLive(boolean banned) {
        Logger.info(LOG_TAG, "on force end live, banned: %b", banned);
        finish();
    }

    @Override
    public void onLivePraise(int count) {
        bubbleAnimView.bubbleAnimation(BubbleAnimView.BubbleType.otherBubble, count);
    }

    @Override
    public void onForceLogout(int code, String msg) {
        // Removes this activity's NotificationCenter observers before finishing.
        NotificationCenter.INSTANCE.removeObserver(this);
        finish();
    }

    // After super.finish it drops the pause and network-broken timers, then lets finishLiveCleanup
    // post its own delayed work.
    @Override
    public void finish() {
        super.finish();
        mainHandler.removeCallbacks(pauseTimeoutRunnable);
        mainHandler.removeCallbacks(networkBrokenRunnable);
        finishLiveCleanup();
    }

    // Stops the live and starts the wait for the end panel. entranceShowView.cancel and isEnding =
    // true run on every call; the rest runs only until the panel has been shown.
    final void endLive(boolean askLiveEnd) {
        entranceShowView.cancel();
        isEnding = true;

        if (!liveEnded) {
            if (joinLiveWaitingView != null) {
                joinLiveWaitingView.dismiss();
            }

            if (needLoadingDialog) {
                LoadingDialog.showForActivity(this, getString(R.string.loading));
            }

            // Chooses one end report. A low-quality switch sends type 8, a host-side end
            // (askLiveEnd) sends type 1, and a server end queries statistics. For example, a third
            // bad-network report with low quality selected reaches here through switchToLowQuality
            // and sends type 8, not type 1.
            if (switchingToLowQuality) {
                liveModel.reportLiveEndedType8();
            } else if (askLiveEnd) {
                liveModel.reportLiveEndedType1();
            } else {
                liveModel.queryLiveEndStatistics();
            }

            liveModel.stopLiveSession();
            liveModel.leaveLiveRoom();

            // If no statistics callback or reconnect confirmation reaches showLiveStatistics
            // first, endLiveTimeoutRunnable runs after 5 seconds.
            mainHandler.postDelayed(endLiveTimeoutRunnable, 5000);

            if (giftListView != null) {
                giftListView.dismiss();
            }

            // The controller is nulled so ensureVideoStream can build a new one if a stream event
            // arrives later; the inflated link views are kept.
            if (linkVideoController != null) {
                linkVideoController.release();
                linkVideoController = null;
            }

            liveStatTracker.stop();
        }
    }

    @Override
    public void onLiveStatisticsSuccess(LiveFullInfo info) {
        this.liveFullInfo = info;
        showLiveStatistics();
    }

    // Failure still asks for the panel. liveFullInfo stays null then, so the panel is built only
    // if statsReady allows it.
    @Override
    public void onLiveStatisticsFailure(String msg) {
        showLiveStatistics();
    }

    @Override
    public void onBadNetwork() {
        Logger.info(LOG_TAG, "on bad network");
        handleNetworkStatus(NetworkStatus.NETWORK_BAD);
    }

    @Override
    public void onGoodNetwork() {
        Logger.info(LOG_TAG, "on good network");
        handleNetworkStatus(NetworkStatus.NETWORK_GOOD);
    }

    @Override
    public void onNetworkBroken() {
        Logger.info(LOG_TAG, "on network broken");
        handleNetworkStatus(NetworkStatus.NETWORK_BROKEN);
        // Arms a 60-second runnable that onRecoverLiveSuccess cancels. Repeated broken reports
        // post it again, and removeCallbacks removes every posted copy.
        mainHandler.postDelayed(networkBrokenRunnable, 60 * 1000);
    }

    @Override
    public void onRecoverLiveSuccess() {
        Logger.info(LOG_TAG, "on recover live success");
        handleNetworkStatus(NetworkStatus.NETWORK_RECOVERED);
        mainHandler.removeCallbacks(networkBrokenRunnable);
    }

    @Override
    public void onRecoverLiveFailure(String msg) {
        Logger.info(LOG_TAG, "on recover live failure: %s", msg);
        // A failed recovery is handled as a host-side end, so the type-1 report is sent before the
        // toast.
        endLive(true);
        ToastUtil.showToast(this, R.string.live_connection_broken);
    }

    // Maps the reported status onto badNetworkCount, the tips and the status icon. For example,
    // from GOOD the reports BAD, BAD, GOOD, BAD give counts 1, 2, 0, 1. With high quality
    // selected, the second BAD shows the tips banner; with low quality selected, the second BAD
    // shows the stop tips and the third ends the live through switchToLowQuality.
    private void handleNetworkStatus(NetworkStatus newStatus) {
        if (newStatus == NetworkStatus.NETWORK_RECOVERED) {
            newStatus = NetworkStatus.NETWORK_GOOD;
        }

        // A bad report while the status is broken only resets the count; the stored status and the
        // icon stay at broken.
        if (newStatus == NetworkStatus.NETWORK_BAD && networkStatus == NetworkStatus.NETWORK_BROKEN) {
            badNetworkCount = 0;
        } else {
            if (newStatus == NetworkStatus.NETWORK_BAD) {
                ++badNetworkCount;

                if (videoQualityLayout.isLowVideoQualitySelected()) {
                    if (badNetworkCount == 2) {
                        showBadNetworkStopTips();
                    } else if (badNetworkCount == 3) {
                        switchToLowQuality();
                    }
                } else {
                    if (badNetworkCount == 2) {
                        showNetworkTips(NetworkStatus.NETWORK_BAD);
                    }
                }
            } else {
                badNetworkCount = 0;
                hideBadNetworkStopTips();
            }

            Logger.info(LOG_TAG, "network status, bad times: %d", badNetworkCount);

            // The icon changes only on a real status change. Its drawable id is also stored as the
            // view tag so onClick can tell which tips to show.
            if (networkStatus != newStatus) {
                Logger.info(LOG_TAG, "update network status: %s", newStatus);
                networkStatus = newStatus;

                if (newStatus == NetworkStatus.NETWORK_GOOD) {
                    networkStatusIcon.setVisibility(View.GONE);
                    hideGiftTips();
                } else {
                    networkStatusIcon.setVisibility(View.VISIBLE);

                    int res;
                    if (newStatus == NetworkStatus.NETWORK_BROKEN) {
                        res = R.drawable.ic_no_network;
                    } else { // NetworkStatus.NETWORK_BAD == newStatus
                        res = R.drawable.ic_bad_network;
                    }
                    networkStatusIcon.setImageResource(res);
                    networkStatusIcon.setTag(res);
                }
            }
        }
    }

    // The flag must be set before endLive so that endLive picks the type-8 report and the end
    // panel receives it.
    final void switchToLowQuality() {
        switchingToLowQuality = true;
        endLive(true);
    }

    // A ViewStub can be inflated only once, so the inflated layout is cached and reused on later
    // calls.
    private void showBadNetworkStopTips() {
        if (badNetworkStopLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_bad_network_to_stop_live_tips);
            badNetworkStopLayout = stub.inflate();
        }

        badNetworkStopLayout.setVisibility(View.VISIBLE);
    }

    private void hideBadNetworkStopTips() {
        if (badNetworkStopLayout != null) {
            badNetworkStopLayout.setVisibility(View.GONE);
        }
    }

    // increase adds the value to the current intimacy total; otherwise the value replaces the
    // total.
    private void updateIntimacyValue(long value, boolean increase) {
        if (increase) {
            intimacyView.addValue(value);
        } else {
            intimacyView.setValue(value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the preview closes the open menus: it collapses the quality picker,
            // unchecks the filter toggle and switches the bulletin view to mode 0.
            case R.id.video_preview_layout:
                if (videoQualityLayout.isExpanded()) {
                    videoQualityLayout.collapse();
                }

                filterToggle.setChecked(false);
                bulletinEditView.switchModel(0);
                break;

            case R.id.layout_hands_up_list:
                showJoinLiveWaiting(v);
                break;

            case R.id.iv_gift_list:
                // Passing true opens the list if it is closed; the unread gift notifications and
                // the red point are cleared together.
                showGiftList(getGiftShowFragment().getReceivedGifts(), true);

                LiveStatHelper.INSTANCE.reportHostGiftPanelClick();
                giftNotificationBar.clearUnreadState();
                giftNotificationBar.setVisibility(View.INVISIBLE);
                giftListRedPoint.setVisibility(View.GONE);
                break;

            case R.id.iv_activity_entrance:
                final ActivityInfo2 activityInfo = liveModel.getActivityInfo();
                if (activityInfo != null && !TextUtils.isEmpty(activityInfo.getTargetUrl())) {
                    // The uid is added as "?uid=" after the target URL, or "&uid=" when the URL
                    // already has a query.
                    String url = TextHelper.appendQuery(activityInfo.getTargetUrl(), "uid=" + LoginSessionManager.getInstance().getUid());
                    WebViewInLiveActivity.launch(getActivityContext(), url, activityInfo.getTitle());
                } else {
                    ToastUtil.showToast(getActivityContext(), R.string.jump_activity_error);
                }
                break;
            case R.id.layout_devoted_value:
                if (NetworkUtils.isNetworkAvailable()) {
                    // Cleared so that leaving for the web page does not arm the 60-second pause
                    // timeout in onPause. The URL is the configured anchor format filled with the
                    // host uid.
                    autoCloseOnResume = false;
                    devotedModel.loadWeeklyFansIntimacy(liveModel.getHostUid());
                    WebViewActivity.startWithRefresh(this, String.format(Config.INSTANCE.getAnchorUrlFormat(), liveModel.getHostUid()), "", true, true);
                } else {
                    ToastUtil.showToast(this, getString(R.string.live_no_network_tips));
                }
                break;
            case R.id.iv_network_status:
                // Reads the drawable id that handleNetworkStatus stored on the icon. Any other
                // tag, or none, shows nothing.
                Object resId = v.getTag();
                if (resId instanceof Integer) {
                    switch ((Integer) resId) {
                        case R.drawable.ic_no_network:
                            showNetworkTips(NetworkStatus.NETWORK_BROKEN);
                            break;
                        case R.drawable.ic_bad_network:
                            showNetworkTips(NetworkStatus.NETWORK_BAD);
                            break;
                    }
                }
                break;
            case R.id.switch_video_quality_text:
                // Selecting low quality here also hides the network tips banner that offered this
                // link.
                videoQualityLayout.selectLowVideoQuality();
                hideGiftTips();
                break;
            default:
                break;
        }
    }

    // Keeps the praise bubbles animating from 1000 guests upward. For example, 999 guests turn it
    // off and 1000 turn it on.
    @Override
    public void onOnlineCountChanged() {
        if (liveModel.getGuestCount() >= 1000) {
            bubbleAnimView.setAlwaysAnimate(true);
        } else {
            bubbleAnimView.setAlwaysAnimate(false);
        }
    }

    // Dismisses any open waiting popup before creating a new one, so only one is shown per click.
    private void showJoinLiveWaiting(View v) {
        LiveStatHelper.INSTANCE.reportAnchorClickConnectList(liveModel.getLid());
        if (joinLiveWaitingView != null) {
            joinLiveWaitingView.dismiss();
        }

        joinLiveWaitingView = new JoinLiveWaitingView(this);
        joinLiveWaitingView.show(v);
    }

    // Applies and stores the selected quality, 1 for low and 3 for high, which onCreate reads on
    // the next start. It then runs the H.264 config and restarts the camera, and resets the
    // network state to good, which zeros badNetworkCount and hides the tips.
    private void applyVideoQuality() {
        if (videoQualityLayout.isLowVideoQualitySelected()) {
            liveModel.applyLowVideoQualityAlt();
            AppPreferences.setVideoQuality(this, 1);
            LiveStatHelper.INSTANCE.reportSelectLowVideoQuality();
        } else {
            liveModel.applyHighVideoQuality();
            AppPreferences.setVideoQuality(this, 3);
            LiveStatHelper.INSTANCE.reportSelectHighVideoQuality();
        }

        Hw264Config.doH264ConfigOnce();
        previewLayout.restartCamera();
        handleNetworkStatus(NetworkStatus.NETWORK_GOOD);
    }

    // Creates the list view once and always refreshes its data. It opens only when resendRequest
    // is true and it is not already showing, so onGetReceiveGiftList (false) refreshes an open
    // list without opening it.
    private void showGiftList(List<ReceivedGift> giftList, boolean resendRequest) {
        if (giftListView == null) {
            giftListView = GiftListView.newInstance(this);
            giftListView.setOnDismissListener(new HostPopupDismissListener(this));
        }

        giftListView.setData(giftList);
        if (!giftListView.isShowing() && resendRequest) {
            setChatListCollapsed(true);
            giftListView.show(getWindow().getDecorView());
        }
    }

    @Override
    public void onNoAudioPermission() {
    }

    @Override
    public void onOtherDeviceJoinedRoom(boolean isAnchor) {
    }

    // needLoadingDialog is cleared first, so endLive shows no loading dialog and
    // showLiveStatistics builds no panel. liveEnded therefore stays false, and the non-cancelable
    // reconnect dialog appears; confirming it re-enables the panel and shows it.
    @Override
    public void onKickedByOtherDevice() {
        needLoadingDialog = false;
        releaseCameraAndGift();

        endLive(true);

        if (!liveEnded) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setTitle(getString(R.string.live_kicked_by_other_device_message));
            builder.setTargetRequestCode(CONFIRM_RECONNECT);
            builder.setCanceledOnTouchOutside(false);
            builder.setCancelable(false);
            builder.hideCancel();
            builder.build().showInActivity(this);
        }
    }

    // Ends the live the same way as a kick, but always shows the dialog. Its only button leads
    // through CONFIRM_FINISH_ACTIVITY to finish.
    @Override
    public void onOtherDeviceHost() {
        needLoadingDialog = false;
        releaseCameraAndGift();
        endLive(true);

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setId(8);
        builder.setTitle(getString(R.string.live_other_device_living));
        builder.setTargetRequestCode(CONFIRM_FINISH_ACTIVITY);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.hideCancel();
        builder.build().showInActivity(this);
    }

    @Override
    public void onKickOtherDeviceSuccess() {
    }

    @Override
    public void onKickOtherDeviceFailure(String msg) {
    }

    // The end panel needs a live that has not ended yet, needLoadingDialog set, and either
    // statsReady or a non-null liveFullInfo. For example, a statistics failure with statsReady
    // false returns here with nothing shown, and the 5-second timeout stays armed.
    final void showLiveStatistics() {
        dismissConsole();

        if (guidanceMaskStub != null) {
            guidanceMaskStub.setVisibility(View.GONE);
        }

        if (!liveEnded && needLoadingDialog && (statsReady || liveFullInfo != null)) {
            mainHandler.removeCallbacks(endLiveTimeoutRunnable);

            LoadingDialog.dismissCurrent();

            // The panel is built once. The paused variant also receives talentScoutStatus, and
            // liveEnded is set only here.
            if (liveEndPanel == null) {
                if (liveModel.isPaused()) {
                    liveEndPanel = new HostLiveEndPanel(this, liveFullInfo, switchingToLowQuality,
                            (ViewStub) findViewById(R.id.vs_host_live_end), talentScoutStatus);
                } else {
                    liveEndPanel = new HostLiveEndPanel(this, liveFullInfo, switchingToLowQuality,
                            (ViewStub) findViewById(R.id.vs_host_live_end));
                }

                liveEnded = true;
                liveEndPanel.show();
            }
        }
    }

    // A server total above the shown value replaces it; otherwise only the increment is added. For
    // example, with 100 shown, a total of 150 sets 150, while a total of 90 with increment 5 gives
    // 105.
    @Override
    public void onHotRateChanged(GiftRate giftRate) {
        if (giftRate.getAnchorTotalRate() > intimacyView.getValue()) {
            updateIntimacyValue(giftRate.getAnchorTotalRate(), false);
        } else {
            updateIntimacyValue(giftRate.getIncRate(), true);
        }
    }

    // Looks up the fragment by container id on first use and caches it.
    private LiveChatListFragment getChatListFragment() {
        if (chatListFragment == null) {
            chatListFragment = (LiveChatListFragment) findFragment(R.id.fragment_chat_list);
        }

        return chatListFragment;
    }

    // Looked up and cached the same way as the chat list fragment.
    private LiveGiftShowFragment getGiftShowFragment() {
        if (giftShowFragment == null) {
            giftShowFragment = (LiveGiftShowFragment) findFragment(R.id.fragment_gift_show);
        }

        return giftShowFragment;
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void onGetReceiveGiftList(List<ReceivedGift> dataList) {
        showGiftList(dataList, false);
    }

    // The host control bar is hidden together with the comments while collapsed, for example while
    // the gift list is open.
    final void setChatListCollapsed(boolean collapse) {
        hostControls.setVisibility(collapse ? View.GONE : View.VISIBLE);

        if (collapse) {
            getChatListFragment().hideComments();
        } else {
            getChatListFragment().showComments();
        }
    }

    @Override
    public void onFansIntimacyValueUpdate(long value) {
        updateIntimacyValue(value, false);
    }

    @Override
    public void OnShowGiftCard(Gift gift) {
        // Do nothing
    }

    // The first stream event builds the link views and controller, then every event is forwarded
    // to the controller.
    @Override
    public void onVideoStream(YCMessage.VideoStreamInfo videoStreamInfo) {
        ensureVideoStream();
        linkVideoController.onStreamChanged(videoStreamInfo);
    }

    // The link views are inflated first because the controller is built around linkVideoLayout.
    // After endLive nulls the controller, the next call builds a new one over the existing views.
    private void ensureVideoStream() {
        if (linkVideoController == null) {
            initLinkVideoViews();
            linkVideoController = new ChannelVideoController(linkVideoLayout);
            linkVideoController.setListener(this);
        }
    }

    @Override
    public void onHostVideoPause() {
    }

    @Override
    public void onGuestVideoArrive() {
        Logger.info(LOG_TAG, "on guest video arrive");
    }

    // Video (re)started, so the pending retry is cancelled and the cover and pause text are hidden
    // once the view is playing.
    @Override
    public void onGuestVideoStart() {
        Logger.info(LOG_TAG, "on guest video start");
        mainHandler.removeCallbacks(guestVideoTimeoutRunnable);
        updateLinkVideoOverlay();
    }

    @Override
    public void onGuestVideoResume() {
        Logger.info(LOG_TAG, "on guest video resume");
        mainHandler.removeCallbacks(guestVideoTimeoutRunnable);
        updateLinkVideoOverlay();
    }

    // Video stopped: the overlay is refreshed and the 3-second retry is armed; onGuestVideoPause
    // below does the same.
    @Override
    public void onGuestVideoStop() {
        Logger.info(LOG_TAG, "on guest video stop");
        updateLinkVideoOverlay();
        mainHandler.postDelayed(guestVideoTimeoutRunnable, GUEST_VIDEO_RETRY_DELAY_MS);
    }

    @Override
    public void onGuestVideoPause() {
        Logger.info(LOG_TAG, "on guest video pause, network: %s", networkStatus);
        updateLinkVideoOverlay();
        mainHandler.postDelayed(guestVideoTimeoutRunnable, GUEST_VIDEO_RETRY_DELAY_MS);
    }

    // linkUserAnimView exists only after initLinkVideoViews, so callers run after
    // ensureVideoStream.
    final boolean isLinkUserVisible() {
        return linkUserAnimView.getVisibility() == View.VISIBLE;
    }

    // Does nothing during the hide animation. While the intro animation is visible the cover is
    // shown; otherwise the cover and pause text are hidden only once video is playing.
    private void updateLinkVideoOverlay() {
        if (!linkUserPausing) {
            if (!isLinkUserVisible()) {
                if (linkVideoLayout.isPlaying()) {
                    linkUserCover.setVisibility(View.GONE);
                    linkUserPauseText.setVisibility(View.GONE);
                }
            } else {
                linkUserCover.setVisibility(View.VISIBLE);
                linkUserPauseText.setVisibility(View.GONE);
            }
        }
    }

    // Runs once. It inflates the stub, keeps the container hidden until a link succeeds, and wires
    // the name, end-link and confirm/cancel buttons.
    private void initLinkVideoViews() {
        if (linkVideoContainer == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_link_video);
            View root = stub.inflate();
            linkVideoContainer = root.findViewById(R.id.layout_link_video);
            linkVideoContainer.setVisibility(View.GONE);

            bubbleAnimView.setBaseAlpha(1.0f);
            linkVideoLayout = (VideoViewLayout) linkVideoContainer.findViewById(R.id.guest_video_view);
            linkUserAnimView = (LinkUserAnimationView) linkVideoContainer.findViewById(R.id.view_link_user_animation);
            linkUserAnimView.setLinkUserAnimationListener(this);
            linkUserCover = (ImageView) linkVideoContainer.findViewById(R.id.iv_link_user_cover);
            linkUserPauseText = (TextView) linkVideoContainer.findViewById(R.id.tv_link_user_pause);
            linkUserNameText = (TextView) linkVideoContainer.findViewById(R.id.tv_link_user_nickname);
            linkUserNameLayout = linkVideoContainer.findViewById(R.id.layout_link_user_name);
            linkUserRankText = (TextView) linkVideoContainer.findViewById(R.id.tv_link_user_rank);
            linkUserNameText.setOnClickListener(new HostLiveUserCardClickListener(this));

            linkEndView = (LinkEndView) linkVideoContainer.findViewById(R.id.view_link_end);
            endLinkButton = linkVideoContainer.findViewById(R.id.iv_end_link);
            endLinkButton.setOnClickListener(new HostLiveShowPanelClickListener(this));

            confirmEndLinkLayout = linkVideoContainer.findViewById(R.id.layout_confirm_end_link);
            confirmEndLinkLayout.findViewById(R.id.tv_confirm_end_link).setOnClickListener(
                    new HostLiveRetryClickListener(this));
            HostLiveClickListener clickListener = new HostLiveClickListener(this);
            confirmEndLinkLayout.findViewById(R.id.tv_cancel_end_live).setOnClickListener(clickListener);
            confirmEndLinkLayout.findViewById(R.id.tv_confirm_end_link_title).setOnClickListener(clickListener);
        }
    }

    // Views are prepared before the guest is set. Cancelling the container animation stops a fade
    // still running from a previous hide.
    @Override
    public void onLinkSuccess(UserInfo guest, boolean reset) {
        Logger.info(LOG_TAG, "on link success");
        ensureVideoStream();
        mainHandler.removeCallbacks(guestVideoTimeoutRunnable);
        linkVideoContainer.animate().cancel();
        layoutForLinkUser();
        linkVideoLayout.setVisibility(View.VISIBLE);
        linkUserCover.setVisibility(View.VISIBLE);
        linkUserPauseText.setVisibility(View.GONE);
        confirmEndLinkLayout.setVisibility(View.GONE);

        linkUser = guest;
        linkVideoController.setLinkUser(linkUser.getUid());
        linkUserNameText.setText(linkUser.getNick());
        updateLinkUserRank();

        // The name, rank and end button are hidden here; onLinkUserAnimationEnd shows them once
        // the intro animation finishes.
        linkUserNameLayout.setVisibility(View.GONE);
        linkUserRankText.setVisibility(View.GONE);
        endLinkButton.setVisibility(View.VISIBLE);

        ImageLoader.loadHeader(this, linkUser.getHeaderUrl(), linkUserCover);
        linkUserAnimView.startAnimation(linkUser);
        MediaUtil.connectMic();
    }

    // The null check covers calls from onResumeFragments before any link views exist. Ranks 1 to
    // 50 are shown, for example rank 7 as "No.7", while 0 or 51 hides the label.
    private void updateLinkUserRank() {
        if (linkUserRankText != null) {
            int rank = liveModel.getUserRank(linkUser.getUid());
            if (rank != 0 && rank <= 50) {
                linkUserRankText.setText(String.format("No.%d", rank));
                linkUserRankText.setVisibility(View.VISIBLE);
            } else {
                linkUserRankText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLinkFailure(String msg) {
        Logger.info(LOG_TAG, "on link failure");
        ToastUtil.showToast(this, msg);
    }

    // The guest left, so the retry is dropped, the hide animation starts and the mic link is
    // disconnected.
    @Override
    public void onLinkUserCancel() {
        mainHandler.removeCallbacks(guestVideoTimeoutRunnable);
        animateHideLinkUser();
        MediaUtil.disconnectMic();
    }

    // Reverses layoutForLinkUser: it restores the normal chat spacing and full bubble alpha, hides
    // the container and clears the pausing flag.
    final void resetLayoutAfterLink() {
        chatListSpace.getLayoutParams().width = getResources()
                .getDimensionPixelSize(R.dimen.live_chat_list_right_space_normal);
        getChatListFragment().scrollToBottom();
        chatListSpace.requestLayout();
        linkVideoContainer.setVisibility(View.GONE);
        bubbleAnimView.setBaseAlpha(1.0f);
        linkUserPausing = false;
    }

    // Widens the chat list's right space to leave room for the guest video, then shows the
    // container above the preview with bubbles at half alpha.
    private void layoutForLinkUser() {
        chatListSpace.getLayoutParams().width = getResources()
                .getDimensionPixelSize(R.dimen.live_chat_list_right_space_with_link_user);
        getChatListFragment().scrollToBottom();
        linkVideoContainer.setVisibility(View.VISIBLE);
        linkVideoLayout.moveToTopOverlay();
        bubbleAnimView.setBaseAlpha(0.5f);
        linkUserPausing = false;
        confirmEndLinkLayout.setVisibility(View.GONE);
        linkUserNameLayout.setVisibility(View.VISIBLE);
        linkUserCover.setVisibility(View.VISIBLE);
    }

    // ensureVideoStream makes sure the link views exist even if no stream arrived. The guard skips
    // a hidden container or a hide already running; otherwise the end view is shown and the
    // container fades to 0 after 2 s over 1 s.
    private void animateHideLinkUser() {
        Logger.info(LOG_TAG, "animate hide link user container");
        ensureVideoStream();

        if (linkVideoContainer.getVisibility() == View.VISIBLE && !linkUserPausing) {
            linkUserPausing = true;
            linkUserAnimView.reset();
            endLinkButton.setVisibility(View.GONE);
            linkEndView.setVisibility(View.VISIBLE);
            linkEndView.setLinkUser(linkUser);
            confirmEndLinkLayout.setVisibility(View.GONE);
            linkVideoLayout.setVisibility(View.GONE);
            linkUserPauseText.setVisibility(View.GONE);
            linkUserCover.setVisibility(View.VISIBLE);
            linkUserNameLayout.setVisibility(View.GONE);
            linkUserRankText.setVisibility(View.GONE);

            linkVideoContainer.animate()
                    .setStartDelay(2000)
                    .alpha(0.0f)
                    .setDuration(1000)
                    .setListener(new HostLiveAnimatorListener(this))
                    .start();
        }
    }

    // After the intro animation the overlay is refreshed, the loading text is staged for a later
    // pause display, and the name, rank and end button are revealed.
    @Override
    public void onLinkUserAnimationEnd() {
        updateLinkVideoOverlay();
        linkUserPauseText.setText(R.string.live_link_user_video_loading);
        linkUserNameLayout.setVisibility(View.VISIBLE);
        updateLinkUserRank();
        endLinkButton.setVisibility(View.VISIBLE);
    }

    // Delivered by EventBus on the main thread; code 3 closes the hands-up waiting popup if one is
    // open.
    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.code) {
            case 3:
                if (null != joinLiveWaitingView) {
                    joinLiveWaitingView.dismiss();
                }
                break;
            default:
                break;
        }
    }

    // Resets the intro animation and disconnects the mic before the shared hide path runs.
    @Override
    public void onLinkUserKicked() {
        Logger.info(LOG_TAG, "on kick link user");
        linkUserAnimView.reset();
        MediaUtil.disconnectMic();
        animateHideLinkUser();
    }

    @Override
    public void onLinkUserBackground() {
        showLinkUserPaused();
    }

    @Override
    public void onLinkUserForeground() {
    }

    // Caps the label at 99. For example, 120 users show "99+" and 5 show "5". With addBling the
    // bling runs and its stop runnable is re-armed for 3 s; otherwise the runnable runs at once,
    // and at zero it is posted instead.
    @Override
    public void onHandsUpUsersUpdate(boolean addBling) {
        String handsUp;

        int userCount = liveModel.getHandsUpTotal();
        if (userCount > 0) {
            if (addBling) {
                handsUpBling.setVisibility(View.VISIBLE);
                ((AnimationDrawable) handsUpBling.getBackground()).start();

                mainHandler.removeCallbacks(handsUpBlingRunnable);
                mainHandler.postDelayed(handsUpBlingRunnable, 3000);
            } else {
                mainHandler.removeCallbacks(handsUpBlingRunnable);
                handsUpBlingRunnable.run();
            }

            if (userCount > 99) {
                handsUp = "99+";
            } else {
                handsUp = String.valueOf(userCount);
            }
            handsUpLayout.setBackgroundResource(R.drawable.icon_live_bling00);
            handsUpCountText.setText(handsUp);
            handsUpCountText.setBackgroundResource(R.color.transparent);
        } else {
            handsUpCountText.setText("");
            handsUpLayout.setBackgroundResource(R.drawable.bg_hands_up_white_circle);
            mainHandler.removeCallbacks(handsUpBlingRunnable);
            mainHandler.post(handsUpBlingRunnable);
            handsUpCountText.setBackgroundResource(R.drawable.ic_join_live_join);
        }
    }

    @Override
    public void themeSkinBeginAct() {
        changeBubblesTheme();
    }

    // Picks the bubble images by whether the live title contains the current topic hashtag.
    private void changeBubblesTheme() {
        bubbleAnimView.changeBubblesImage(TextHelper.hasHashTag(liveModel.getLiveTitle(), themeModel.topicNotice.topicName));
    }

    @Override
    public void onForbiddenSomebodySpeakSuccess() {
        ToastUtil.showToast(getActivityContext(), R.string.forbidden_success);
    }


    @Override
    public void onForbiddenSomebodySpeakFailed(int resCode, String resMsg) {
        ToastUtil.showToast(getActivityContext(), resMsg);
    }

    @Override
    public void onNetworkStatusChanged(String status) {
        checkWifiWarning(status);
    }

    // Warns only when a network is available and the status string differs from "WIFI".
    private void checkWifiWarning(String status) {
        if (NetworkUtils.isNetworkAvailable() && !TextHelper.isSameString("WIFI", status)) {
            ToastUtil.showReusableToast(this, R.string.live_host_not_wifi_warning);
        }
    }

    // Hands the fans list to the model; a failure sets the guest list to null.
    @Override
    public void onFetchLiveDataSuccess(RoomData.RoomRoster data) {
        liveModel.setGuestList(data.devotedFans);
    }

    @Override
    public void onFetchLiveDataFailed(String msg) {
        Logger.info(LOG_TAG, "fetch live data failed");
        liveModel.setGuestList(null);
    }

    // filterOn defaults to true when the extra is missing. setHighlighted is called on static
    // ConsoleItem members, so the state is shared wherever those constants are used.
    private void initConsoleItems() {
        filterOn = getIntent().getBooleanExtra(IS_FILTER_ON_KEY, true);
        consoleItems.clear();
        consoleItems.add(HostConsolePopupWindow.ConsoleItem.switchCamera);
        consoleItems.add(HostConsolePopupWindow.ConsoleItem.moreBeautiful);
        HostConsolePopupWindow.ConsoleItem.moreBeautiful.setHighlighted(filterOn);
        consoleItems.add(HostConsolePopupWindow.ConsoleItem.flashLight);
        HostConsolePopupWindow.ConsoleItem.flashLight.setHighlighted(false);
        consoleItems.add(HostConsolePopupWindow.ConsoleItem.share);
        consoleItems.add(HostConsolePopupWindow.ConsoleItem.administrator);
    }

    @Override
    public void ThemeTopicChanged() {
        changeBubblesTheme();
    }

    @Override
    public void onVideoQualityExpand() {
    }

    @Override
    public void onVideoQualityCollapse() {
    }

    @Override
    public void onVideoQualityChanged() {
        applyVideoQuality();
    }

    @Override
    public void onVideoQualitySelectedLow(boolean selected) {

    }

    @Override
    public void onForbiddenSomebodySpeakForeverFailed(int reasonCode, String reason) {
        ToastUtil.showToast(this, reason);
    }

    @Override
    public void onForbiddenSomebodySpeakForeverSuccess() {
        ToastUtil.showToast(this, getString(R.string.forbidden_forever_success));
    }

    // Reacts only to shares whose request id equals this activity's hashCode. Platform codes 200,
    // 5, and 7 or 2 each select a mark on the end panel, and any other code selects none.
    @Override
    public void onShareSuc(int platform, int requestId) {
        if (requestId == this.hashCode()) {
            ToastUtil.showToast(this, (getString(R.string.toast_share_success)));

            if (liveEndPanel != null) {
                if (platform == 200) {
                    liveEndPanel.selectMoments();
                } else if (platform == 5) {
                    liveEndPanel.selectWechat();
                } else if (platform == 7 || platform == 2) {
                    liveEndPanel.selectWeibo();
                }
            }

            LiveStatHelper.INSTANCE.reportHostShareInLiveSuccess(platform);
        }
    }

    @Override
    public void onShareError(int platform, String message, int requestId) {
        // Suppresses the toast when the message equals the SDK error message for code 25; any
        // other message is shown.
        if (!TextHelper.isSameString(message, ShareSdkUtil.getErrorMessage(25))) {
            ToastUtil.showToast(this, message);
        }
    }

    // A countLimit of 0 or more adds the red-packet console item. The menu red point appears only
    // if the new-in-menu preference is set, and a negative limit hides it.
    @Override
    public void onQueryRPServiceSuccess(RedPacketModel.RedPacketSettings redPacketSettings) {
        if (redPacketSettings.countLimit >= 0) {
            updateConsoleItem(HostConsolePopupWindow.ConsoleItem.redPacket, true);
            if (AppPreferences.getIsNewInMenuButton(this)) {
                filterRedPoint.setVisibility(View.VISIBLE);
            }
        } else {
            filterRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryRPServiceFailed(int resCode, int physicCode, String resMsg) {
    }

    // Audio is unmuted on foreground only while the live is not ending; onAppBackground mutes it
    // unconditionally.
    @Override
    public void onAppForeground() {
        if (!isEnding) {
            MediaUtil.muteAudio(false);
        }
    }

    @Override
    public void onAppBackground() {
        MediaUtil.muteAudio(true);
    }

    @Override
    public void onSendBulletinSuccess() {
        Logger.info(LOG_TAG, "onSendBulletinSuccess");
        bulletinEditView.onSendBulletinSuccess();
    }

    @Override
    public void onSendBulletinFailure(int resCode, String resMsg) {
        // Result codes 2 and 3 show a fixed string; any other code shows the server message. The
        // edit view is told about the failure in either case.
        if (resCode == 3 || resCode == 2) {
            ToastUtil.showToast(getActivityContext(), R.string.cannot_modify_bulletin);
        } else {
            ToastUtil.showToast(this, resMsg);
        }
        bulletinEditView.onSendBulletinFailure();
    }

    // The bulletin update is posted to the main thread, and only once the edit view has been
    // created.
    @Override
    public void onPushBulletinInfo(MessageSource messageSource) {
        if (bulletinEditView != null) {
            mainHandler.post(new PushBulletinRunnable(this, messageSource));
        }
    }

    // Shows or hides the activity entrance. When shown, the icon image is loaded from the entrance
    // URL.
    @Override
    public void onActivityChanged(boolean isActivityOn) {
        ImageView activityEntranceView = (ImageView) findViewById(R.id.iv_activity_entrance);
        Logger.info(LOG_TAG, "onActivityChanged " + isActivityOn);
        if (isActivityOn) {
            showActivityEntrance();

            activityEntranceView.setVisibility(View.VISIBLE);
        } else {
            activityEntranceView.setVisibility(View.GONE);
        }
    }

    // Loads the entrance image only when activity info has a non-empty entrance URL and the view
    // exists in the layout.
    private void showActivityEntrance() {
        GiftIconView iconView = (GiftIconView) findViewById(R.id.iv_activity_entrance);
        ActivityInfo2 activityInfo = liveModel.getActivityInfo();
        String url = activityInfo == null ? "" : activityInfo.getEntranceUrl();
        if (!TextHelper.isEmpty(url) && iconView != null) {
            iconView.showImage(url);
        }
    }

    @Override
    public void onShowGift(ReceivedGift gift) {
        // A notification needs expand data that is not marked robot, and a combo count of at least
        // the prop count. For example, with a prop count of 10, a count of 9 is skipped and 10 is
        // shown.
        if (gift != null && gift.receiveGiftInfo != null) {
            GiftExpandData expandData = gift.receiveGiftInfo.getExpandData();
            if (expandData != null && !expandData.robot // 机器人礼物不要给主播通知
                    && gift.count >= gift.receiveGiftInfo.getPropCount()) {
                giftNotificationBar.addNotification(gift.comboId, gift.uid, gift.nick,
                        gift.headerUrl, gift.gift.getName(), gift.count);

                // The gift-list red point appears only once more than one notification is unread;
                // opening the list clears it.
                if (giftNotificationBar.hasMoreThanOneUnread()) {
                    giftListRedPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    final void dismissConsole() {
        if (consolePopup != null && consolePopup.isShowing()) {
            consolePopup.dismiss();
        }
    }

    // Hides the network tips banner, hideView, and cancels its auto-hide timer, but only if the
    // banner is visible.
    private void hideGiftTips() {
        if (hideView.getVisibility() == View.VISIBLE) {
            hideView.setVisibility(View.GONE);
            mainHandler.removeCallbacks(hideTipsRunnable);
        }
    }

    // Picks the text by status and quality; the switch-to-low link is offered only for bad network
    // with high quality. The 8-second timer restarts on each call, so the banner stays 8 s after
    // the latest one.
    private void showNetworkTips(NetworkStatus status) {
        if (status == NetworkStatus.NETWORK_BAD) {
            if (videoQualityLayout.isLowVideoQualitySelected()) {
                badNetworkText.setText(R.string.live_bad_network);
                switchQualityText.setVisibility(View.GONE);
            } else {
                badNetworkText.setText(R.string.live_bad_network_);
                switchQualityText.setVisibility(View.VISIBLE);
            }
        } else if (status == NetworkStatus.NETWORK_BROKEN) {
            badNetworkText.setText(R.string.live_no_network);
            switchQualityText.setVisibility(View.GONE);
        }

        if (hideView.getVisibility() == View.VISIBLE) {
            mainHandler.removeCallbacks(hideTipsRunnable);
        } else {
            hideView.setVisibility(View.VISIBLE);
        }

        mainHandler.postDelayed(hideTipsRunnable, BAD_NETWORK_TIPS_DURATION_MS);
    }

    // Share id 199 is an in-app share that needs a network; other ids share through shareRoom. The
    // popup is dismissed in every case.
    @Override
    public void doShare(int shareId) {
        if (shareId == 199) {
            if (NetworkUtils.isNetworkAvailable()) {
                liveModel.innerShare();
            } else {
                ToastUtil.showToast(this, getNoNetworkTipsText());
            }
        } else {
            try {
                shareRoom(shareId, liveModel.getLid(), liveModel.getLiveTitle());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                onShareError(shareId, getString(R.string.toast_share_fail), this.hashCode());
            }
        }

        sharePopup.dismiss();
    }

    // Loads the host avatar; ShareImageTarget receives the bitmap together with the host, room id
    // and platform id.
    private void shareRoom(int platformId, String sid, String desc) {
        UserInfo owner = liveModel.getHostUser();
        ImageLoader.loadBitmap(this, owner.getHeaderUrl(),
                new ShareImageTarget(this, owner, sid, platformId));
    }

    private String getNoNetworkTipsText() {
        return getString(R.string.live_no_network_tips);
    }

    // Each prompt item is scheduled item.time seconds from now, with negative values treated as 0.
    // For example, time 15 fires 15000 ms after scheduling and time -3 fires at once.
    private void schedulePrompts(RoomData.PromptInfo promptInfo) {
        if (promptInfo != null && promptInfo.prompt != null) {
            long now = SystemClock.uptimeMillis();

            for (RoomData.PromptInfo.PromptItem item : promptInfo.prompt) {
                final int interval = item.time > 0 ? item.time : 0;
                // Posted with this activity as token so cancelPendingCallbacks() can drop them together
                mainHandler.postAtTime(new SendTextRunnable(this, item), this, now + interval * 1000);
            }
        }
    }

    // Removes every callback posted with this activity as token, which in this class means the
    // prompt runnables from schedulePrompts.
    private void cancelPendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(this);
    }

    // The entrance animation stops at the right edge of the card anchor view.
    @Override
    public void showEntranceShow(ScrollEntry entry) {
        Logger.info(LOG_TAG, "showEntranceShow");
        entry.showInfo.stopX = linkVideoAnchor.getRight();
        entranceShowView.enter(entry);
    }

    @Override
    public void onEntranceShowUserQuitChannel(long uid) {
        entranceShowView.cancel(uid);
    }

    // Records the result first so the end panel and finishLiveCleanup can read it. Only while
    // paused are the remaining prompts cancelled and either the congratulation dialog or the
    // rookie preferences applied.
    @Override
    public void talentScoutResult(boolean isSuccess) {
        talentScoutStatus = isSuccess ? 2 : 1;
        if (liveModel.isPaused()) {
            cancelPendingCallbacks();
            if (isSuccess) {
                CongratulationDialog.Builder builder = new CongratulationDialog.Builder();
                builder.setHideContent(true)
                        .setDismissOnClick(false)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.talent_scout_success_dialog_width))
                        .setHeight(getResources().getDimensionPixelSize(R.dimen.talent_scout_success_dialog_height))
                        .setCanceledOnTouchOutside(false)
                        .build(CongratulationDialog.class)
                        .showInActivity(this);
            } else {
                AppPreferences.setIsRookieRedPointEnabled(this, true);
                AppPreferences.setIsRookieStateChanged(this, true);
            }
        }
    }

    @Override
    public void talentScoutEnter(UserInfo guest) {
        schedulePrompts(promptsInfo);
    }

    @Override
    public void needToChangePortrait() {
        needPortraitChange = true;
    }

    // Called from finish. It posts a portrait change after 2 s when requested, and the
    // talent-scout result runnable after 5 s when the model is not paused and scouting succeeded.
    void finishLiveCleanup() {
        if (needPortraitChange) {
            mainHandler.postDelayed(new PortraitChangeRunnable(this), 2000);
        }

        if (!liveModel.isPaused() && talentScoutStatus == 2) {
            mainHandler.postDelayed(new TalentScoutResultRunnable(this), 5000);
        }
    }

    // Removes an item that is present, or inserts a missing item before the first entry with a
    // larger getValue(), appending when none is larger. For example, with values 1, 2, 5, an item
    // with value 3 goes before 5, while 9 goes last.
    private void updateConsoleItem(HostConsolePopupWindow.ConsoleItem item, boolean exist) {
        boolean dataChanged = false;

        if (!exist && consoleItems.contains(item)) { //清除
            consoleItems.remove(item);
            dataChanged = true;
        } else if (exist && !consoleItems.contains(item)) { //增加
            for (HostConsolePopupWindow.ConsoleItem current : consoleItems) {
                if (current.getValue() > item.getValue()) {
                    // The loop breaks right after inserting, so the iterator is not advanced over
                    // the changed list, which would throw ConcurrentModificationException.
                    consoleItems.add(consoleItems.indexOf(current), item);
                    break;
                }
            }

            if (!consoleItems.contains(item)) {
                consoleItems.add(item);
            }
            dataChanged = true;
        }

        // The popup is refreshed only when the list changed and the popup already exists;
        // otherwise it reads the current list when it is first created.
        if (dataChanged && consolePopup != null) {
            consolePopup.updateData();
        }
    }

    // Passes the weekly fans list to the model's gift rank values; a null result is ignored.
    @Override
    public void onGetWeeklyIntimacySuccess(RichFansInfo2 data) {
        if (data != null) {
            liveModel.updateGiftRankValues(data.getFansList());
        }
    }

    @Override
    public void onGetWeeklyIntimacyListFailed(int errCode, String errMessage) {

    }
}
