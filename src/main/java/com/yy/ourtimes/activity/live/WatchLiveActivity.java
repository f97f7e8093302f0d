/*
 * Shows one live broadcast to a viewer and lets the viewer chat, send gifts and bullets, share and
 * raise a hand. Once picked, the viewer becomes the link guest and streams back with camera and
 * mic. LiveModel holds the room state and reports events through the many callback interfaces,
 * while ChannelVideoController2 routes host and guest streams into their VideoViewLayouts. Every
 * entry into a live goes through applyLiveInfo; moving to another live, from a new intent or a
 * vertical swipe, runs cleanupLive, then setupLiveViews, then applyLiveInfo, so the old room is
 * left before views reset and the new one is joined. Shared flags such as isLinkMode, liveEnded
 * and isOverlayHidden gate gestures, popups and status views, and mainHandler holds the delayed
 * tasks that cleanupLive and onDestroy cancel.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import com.hjc.platform.FP;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.utils.NetworkUtils;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.sharesdk.ShareSdkUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.network.NetworkMonitor;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.util.sdk.DimensionUtil;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.ShareBaseActivity;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.income.PayActivity;
import com.yy.ourtimes.activity.live.widget.VideoQualityLayout;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.BaseDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.dialog.HostEggDialog;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.dialog.RookieGiftDialog;
import com.yy.ourtimes.entity.ActivityInfo2;
import com.yy.ourtimes.entity.MessageSource;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.entity.ShareInfo2;
import com.yy.ourtimes.entity.ShareInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.GiftExpandData;
import com.yy.ourtimes.entity.gift.GiftMessageIcons;
import com.yy.ourtimes.entity.gift.GiftRate;
import com.yy.ourtimes.entity.gift.GiftSendRecord;
import com.yy.ourtimes.entity.gift.ReceiveGiftInfo;
import com.yy.ourtimes.entity.gift.RookieGift;
import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.event.EventSubscriber;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.callback.rank.RankListCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.model.gift.RookieGiftModel;
import com.yy.ourtimes.model.http.RxBS2Client;
import com.yy.ourtimes.model.live.AppStatus;
import com.yy.ourtimes.model.live.EntranceShowModel;
import com.yy.ourtimes.model.nav.UriRouter;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.ranking.RankModel;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.session.PrefsWrapper.UserPrefs;
import com.yy.ourtimes.statistics.LiveShareStatistics;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.CameraController;
import com.yy.ourtimes.util.DateHelper;
import com.yy.ourtimes.util.DeviceUtil;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GPUImageFilterTools;
import com.yy.ourtimes.util.KeyboardUtils;
import com.yy.ourtimes.util.KickPolicy;
import com.yy.ourtimes.util.MediaUtil;
import com.yy.ourtimes.util.RxUtils;
import com.yy.ourtimes.util.SensitiveWordHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.BubbleAnimView;
import com.yy.ourtimes.widget.ConfirmCheckToggleButton;
import com.yy.ourtimes.widget.LiveFansIntimacyView;
import com.yy.ourtimes.widget.LoadingAnimView;
import com.yy.ourtimes.widget.PopupWindow.GiftPopupWindow;
import com.yy.ourtimes.widget.PopupWindow.SharePopupWindow;
import com.yy.ourtimes.widget.ShareGuideView;
import com.yy.ourtimes.widget.TextSlideButton;
import com.yy.ourtimes.widget.VideoPreviewLayout;
import com.yy.ourtimes.widget.gift.GiftIconView;
import com.yy.ourtimes.widget.join_live.HandsUpPopupWindow;
import com.yy.ourtimes.widget.live.LiveEntranceShowView;
import com.yy.ourtimes.widget.web.WebFragment;
import com.yy.ourtimes.wxapi.WXEntryActivity;
import com.yy.sdk.crashreport.ReportUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WatchLiveActivity extends ShareBaseActivity implements
        GestureDetector.OnGestureListener,

        // views
        View.OnClickListener, View.OnTouchListener, NetworkMonitor.NetworkChanged,

        // link user
        LinkUserAnimationView.OnLinkUserAnimationEndListener,

        // gift
        LiveGiftShowFragment.OnHostGiftReceiveListener,

        // channel video
        ChannelVideoController2.VideoStateListener,

        // video quality
        VideoQualityLayout.VideoQualityListener,

        // event
        EventSubscriber,

        // dialogs
        BaseDialog.BaseDialogListener, ConfirmDialog.ConfirmDialogCallback, RookieGiftDialog.RookieGiftListener,

        // callbacks
        GiftCallback.GetGiftBanner, GiftCallback.GetGiftIcon, GiftCallback.GetGiftList,
        GiftCallback.LiveHotRateCallBack, GiftCallback.NoBalance, GiftCallback.ReceiveGift,
        GiftCallback.RookieGiftCallBack, GiftCallback.SendBullet, GiftCallback.SendGifts,
        LiveCallbacks.AudioStatus, LiveCallbacks.BulletinInfo, LiveCallbacks.EntranceShowCallback,
        LiveCallbacks.FansIntimacyValueCallBack, LiveCallbacks.GetShareIconText, LiveCallbacks.HandUpDown,
        LiveCallbacks.HostBackground, LiveCallbacks.LeaveRoom, LiveCallbacks.LinkControl,
        LiveCallbacks.LinkUserBackground, LiveCallbacks.LiveEnd, LiveCallbacks.LiveGetShareInfo,
        LiveCallbacks.LiveGuest, LiveCallbacks.LiveLinkUser, LiveCallbacks.LiveNetworkStatus,
        LiveCallbacks.LivePraise, LiveCallbacks.LiveRoom, LiveCallbacks.LiveShare,
        LiveCallbacks.LiveShowStop, LiveCallbacks.LiveStream, LiveCallbacks.MultiDeviceJoinRoom,
        LiveCallbacks.NetworkStatusChanged, LiveCallbacks.OnlineCount, LiveCallbacks.PushedActivityInfo,
        LiveCallbacks.ReceivedSetManagerCallback, LiveCallbacks.ReportWithLiveSnapshot, LiveCallbacks.VideoLink,
        LoginCallback.ForceLogout, NoticeCallback.ThemeSkin, NoticeCallback.ThemeTopic,
        PayCallbacks.GetAccountMoneyInfo, PayCallbacks.UserBalanceChanged, SearchCallback.FindAll,
        SearchCallback.SearchTopicLive, UserInfoCallback.FollowSomeBody,
        RankListCallback.WeeklyFansIntimacyCallback,

        AppStatus.AppStatusListener, GiftPopupWindow.OnSendGiftClickListener,
        SharePopupWindow.ShareDoListener {

    // constants
    private static final int LINK_REQUEST = 1;
    private static final int LINK_ACCEPTED = 1;
    private static final int LINK_REJECTED = 2;
    // One second: the scroll lock that onTouch applies after a join, and the fade duration in
    // hideLinkUser.
    private static final long ONE_SECOND_MILLIS = 1000L;
    // Duration of both the switch animation and the snap-back animation that follow a vertical
    // drag.
    private static final long QUARTER_SECOND_MILLIS = 250L;
    // Delay before guestVideoTimeoutTask runs after the guest video pauses or stops, and before
    // the network toast's hide task runs.
    private static final long THREE_SECONDS_MILLIS = 3000L;
    // Delay for hostVideoTimeoutTask after onHostVideoPause; a full host stop waits 6000 ms
    // instead.
    private static final int THREE_SECONDS = 3000;
    // checkShareReminder posts tipTask this long after a successful join.
    private static final int THIRTY_SECONDS_MILLIS = 30000;
    // The follow tip is scheduled only while the stored count for today is below this value;
    // checkShareReminder resets the count to zero on each new calendar day.
    private static final int MAX_TIP_COUNT = 3;
    // Minimum horizontal fling speed in pixels per second, as GestureDetector reports it. For
    // example, velocityX 2500 hides the overlay, −2500 restores it, and 1500 does nothing.
    private static final int FLING_VELOCITY_THRESHOLD = 1999;

    private static final String TAG = "WatchLive";
    // Keys for intent extras. The start helpers write the live info, the refresh flag, the source
    // and, in startWithTopic only, the topic.
    private static final String EXTRA_WATCH_LIVE_INFO_KEY = "EXTRA_WATCH_LIVE_INFO";
    private static final String EXTRA_LID_KEY = "EXTRA_LID";
    private static final String EXTRA_TOKEN_KEY = "EXTRA_TOKEN";
    private static final String EXTRA_SID_KEY = "EXTRA_SID";
    private static final String EXTRA_HOST_UID_KEY = "EXTRA_HOST_UID";
    private static final String EXTRA_NEED_REFRESH_LIST_KEY = "EXTRA_NEED_REFRESH_LIST";
    private static final String EXTRA_FROM_KEY = "EXTRA_FROM";
    private static final String EXTRA_TOPIC_KEY = "EXTRA_TOPIC";

    private static final int CANCEL_CODE_LIVE = 1;
    private static final int CANCEL_CODE_CONFIRM = 2;
    private static final int CANCEL_CODE_KICK = 5;
    private static final int CANCEL_CODE_HOST = 6;
    private static final int CANCEL_CODE_LEAVE = 7;

    private static final int DIALOG_ZERO = 0;
    private static final int DIALOG_ONE = 1;
    private static final int MODE_ZERO = 0;
    private static final int MODE_ONE = 1;
    private static final int STATE_ZERO = 0;
    private static final int STATE_ONE = 1;
    private static final int FLAG_ZERO = 0;
    private static final long FIVE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(5L);
    // Delay before joinReminderTask runs after a join, when the share bubble has not been shown
    // yet today.
    private static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1L);

    // member variables
    @InjectBean
    LiveModel liveModel;

    // Model
    @InjectBean
    private FeedModel feedModel;
    // These models are supplied through InjectBean; liveModel is the one that every room action in
    // this activity goes through.
    @InjectBean
    GiftModel giftModel;
    @InjectBean
    private UserModel userModel;
    @InjectBean
    PayModel payModel;
    @InjectBean
    ShareModel shareModel;

    @InjectBean
    private DiscoveryModel discoveryModel;

    // Where the current live was opened from. It is reported with each join and set to FLING for
    // swipes; when it is MAIN_FOLLOW, a swipe switch records the lid being left in feedModel.
    private LiveStatHelper.WatchLiveFrom watchFrom;

    // Host video surface. Its getVideoState() value 1 is treated as "host video running" by the
    // status and pause-tip logic.
    private VideoViewLayout hostVideoLayout;

    // Feeds stream state to the host layout and, after initLinkViews, to the guest layout. Its
    // group ids decide which uid's stream goes to which layout.
    private ChannelVideoController2 videoStreamController;

    // Status switcher: child 0 shows the network icon for a bad or broken network, and child 1
    // shows hostPauseTips when the host video is not running.
    private ViewAnimator statusAnimator;

    // Bottom bar switcher: child 0 is the normal button bar and child 1 is the chat input;
    // openTextInput and clearChatInput flip between them.
    private ViewAnimator bottomBarAnimator;

    // Control switcher: child 0 is for a plain viewer and child 1 is for link mode. stopLinkMode
    // and setupLiveViews return it to 0.
    private ViewAnimator controlsAnimator;

    EditText chatEditText;

    private View inputDismissView;

    private ToggleButton menuMoreToggle;

    private BubbleAnimView praiseBubbleView;

    // Server-supplied share images drawn over innerShareIcon and innerShareIcon2; refreshShareIcon
    // updates each pair together.
    private GiftIconView shareIcon;
    private GiftIconView shareIcon2;

    private ImageView innerShareIcon;

    private ImageView innerShareIcon2;

    // Hint dots on the share buttons. They are shown once per day, when the stored red-point time
    // is before the start of today.
    View shareRedPoint;
    View shareRedPoint2;

    private ShareGuideView shareGuideView;

    private ImageView hostBackground;

    private ImageView joinLiveButton;

    private View textButton;

    private GestureDetectorCompat gestureDetector;
    // Pixel height used to park topBackground one screen above the live and bottomBackground one
    // screen below it; resizeBackground replaces it.
    int screenHeight;

    SharePopupWindow sharePopup;

    private TextView hostPauseTips;

    TextView networkStatusToast;

    View linkVideoContainer;

    private VideoPreviewLayout previewLayout;

    private VideoViewLayout guestVideoLayout;

    // Preview of the neighbouring live, revealed while dragging down. It rests at translationY
    // −screenHeight when idle.
    ImageView topBackground;

    // Counterpart of topBackground, parked at +screenHeight and pulled up as the live is dragged
    // upward.
    ImageView bottomBackground;

    View currentLiveLayout;

    GiftIconView giftListIcon;

    private GiftIconView giftListIcon2;

    ImageView giftListButton;

    private ImageView giftListButton2;

    GiftPopupWindow giftPopup;

    private LoadingAnimView loadingView;

    private LinkUserAnimationView linkUserAnimation;

    private ImageView linkUserCover;

    View endLinkButton;

    View confirmEndLinkLayout;

    boolean linkFlag;

    private TextSlideButton bulletSwitch;

    // When true, sendChatMessage sends the text as a paid bullet through sendBulletin instead of
    // as plain chat.
    boolean bulletMode;

    private LiveFansIntimacyView intimacyView;

    private ImageView networkStatusIcon;

    // Gift whose price is charged for a bullet; sendBulletin sends nothing while it is null.
    Gift currentGift;

    private boolean hasShared;

    private View topViewsLayout;

    private WebFragment webFragment;

    private RelativeLayout webLiveEndLayout;

    private RelativeLayout rootLayout;

    private boolean switchPending;

    // Set once a live has been entered by swipe; endLiveByHost passes it to the end view.
    private boolean fromFling;

    private long myUid = LoginSessionManager.getInstance().getUid();

    private SensitiveWordHelper sensitiveWordFilter;

    // The live being watched. initWatchLiveInfo makes it and its hostUser non-null before onCreate
    // reads them, and applyLiveInfo replaces it on every switch.
    WatchLiveInfo watchLiveInfo;
    private TextView linkUserPauseText;

    private TextView linkUserNickname;

    View linkUserNameLayout;

    private TextView linkUserRank;

    LinkEndView linkEndView;

    private View chatListRightSpace;

    private LiveChatListFragment chatListFragment;

    TextView bulletinBoardText;

    TextView followTipText;

    // Current link user. It starts as an empty UserInfo so getUid() can be compared in
    // onOtherSelectedAsLinkUser before any link has happened.
    UserInfo linkUser = new UserInfo();

    // Notified at the end of every cleanupLive. Being a HashSet, it registers a listener only once
    // even if it is added twice.
    private Set<LeaveRoomListener> leaveListeners = new HashSet<>();

    private VideoQualityLayout videoQualityLayout;

    @InjectBean
    private RxBS2Client httpClient;

    // Started by each applyLiveInfo and stopped by cleanupLive and onDestroy; it is switched off
    // while the overlay is cleared and on again when it returns.
    private RedPacketCallbackHandler roomSession = new RedPacketCallbackHandler(this);

    // Whether a drawn rookie gift may be shown now. onCreate sets it true only when the
    // first-watch tutorial is not inflated.
    boolean rookieGiftReady = false;

    // Set when the gift was drawn before it could be shown; showOverlayAgain then shows it.
    boolean rookieGiftPending = false;

    // Counts draw failures: onDrawRookieGiftFailed asks again after the first, second and third
    // failure and stops at the fourth.
    private int rookieGiftFailCount = 0;

    // Once a gift has been drawn, showRookieGiftDelayed no longer asks the model for one.
    private boolean rookieGiftDrawn = false;

    @InjectBean
    private RookieGiftModel rookieGiftModel;

    // Set by onLinkReady in link mode and consumed by checkStartLink, so one ready signal starts
    // the link at most once.
    private boolean linkReady = false;

    // Stops checkStartLink from joining the link twice; stopLinkMode and cleanupLive clear it.
    private boolean linkStarted = false;

    private RookieGift rookieGift;

    // Pending countdown before the rookie gift appears. It is unsubscribed in onStop and before a
    // new countdown starts.
    private Subscription rookieGiftTimer;

    // True after onLiveEnd and false again after a swipe switch. While it is set,
    // onRookieGiftAnimationEnd shows a toast instead of opening the gift board.
    private boolean liveEndingByHost = false;

    @InjectBean
    private EntranceShowModel entranceShowModel;

    private HandsUpPopupWindow handsUpPopup;

    @InjectBean
    private NoticeModel noticeModel;

    @InjectBean
    private ThemeSkinManager themeSkinManager;

    @InjectBean
    private RankModel rankModel;

    // While true, onRookieGiftAnimationEnd does not open the gift board by itself.
    boolean isTipShown = false;

    // Set when the rookie gift animation finishes; showGiftPopup highlights the rookie gift only
    // after that.
    private boolean rookieAnimationEnded = false;

    private Subscription pendingSubscription;

    private LiveEntranceShowView entranceShowView;

    private View hostCardView;

    public interface LeaveRoomListener {
        void onLeaveLiveRoom();
    }

    // Posted 60 seconds after onPause in link mode; it is removed when the activity resumes or the
    // live is cleaned up.
    private Runnable pauseTimeoutTask = new PauseTimeoutRunnable(this);

    // Follow tip. checkShareReminder posts it 30 seconds after a join, and clearPendingTasks
    // removes it.
    private Runnable tipTask = new ShowHintRunnable(this);

    // Posted one minute after a join when the share bubble has not been shown today; cancelled by
    // cleanupLive and onDestroy.
    private Runnable joinReminderTask = new ConditionalRefreshRunnable(this);

    // Removed together with tipTask by clearPendingTasks.
    Runnable delayedShowTask = new HideHintRunnable(this);

    // True while this viewer is the link guest publishing camera and mic. It blocks swipes, flings
    // and tap praise, and makes the back key ask for confirmation.
    boolean isLinkMode = false;

    // Set while hideLinkUser fades the container out; the guest video callbacks leave the link
    // views alone during that time.
    boolean linkUserHidden = false;

    // Marks that onPause ran, so onResumeFragments restores link or hand state only after a real
    // pause.
    private boolean wasPaused = false;

    // Set when the link camera was paused or its start was deferred; it tells onResumeFragments to
    // start the camera and mic.
    private boolean resumeCameraFlag = false;

    // Set when onPause lowered a raised hand; onResumeFragments raises it again if the viewer is
    // not in link mode.
    private boolean wasJoinedOnPause = false;

    // Posted after the host video pauses or stops and removed when it resumes or starts, so a
    // short gap does not let the task run.
    Runnable hostVideoTimeoutTask = new RemoveCallbackRunnable(this);

    // Same pattern for the guest video: posted three seconds after it pauses or stops.
    private Runnable guestVideoTimeoutTask = new ActivityCallRunnable(this);

    // Accumulated vertical drag in pixels. It is positive when the finger moved up, because each
    // onScroll distanceY is the previous position minus the current one.
    float scrollOffset;

    private boolean hasMoved = true;

    // Decided on each ACTION_DOWN. It is false within one second of the last join, or when the
    // touch starts in the top or bottom band.
    private boolean canScroll;

    // Set by a vertical onScroll so that a fling ending the same gesture is ignored.
    private boolean hasScrolled = false;

    // Neighbouring lives for swiping. When one is null, a drag in its direction snaps back with a
    // "no more" toast.
    WatchLiveInfo prevLiveInfo;

    WatchLiveInfo nextLiveInfo;

    // Guards showWebLiveEnd and endLiveByHost so the end of a live is handled once; it is cleared
    // when a new live is entered.
    private boolean liveEnded;

    // Kick dialog held while the activity is paused; onResumeFragments shows it and then drops it.
    private ConfirmDialog kickDialog = null;

    // True while a LayerAnimatorListener animation runs; onTouch stops feeding the gesture
    // detector meanwhile.
    boolean isAnimating;

    GuestLiveEndView liveEndObserver;

    HostLiveCardFragment hostCardFragment;

    // Last network state applied; onNetworkChanged ignores a report equal to it.
    private NetworkStatus networkStatus = NetworkStatus.NETWORK_GOOD;

    // Time of the last join or refused switch; onTouch uses it for the one-second scroll lock.
    private long lastJoinTime = 0L;

    // True after a right fling clears the overlay; several show paths check it before making views
    // visible.
    boolean isOverlayHidden = false;

    // Makes showGiftPopup fetch the gift list and reset withdraw only on its first call.
    boolean needInitGift = true;

    boolean needShareInfo = true;

    // Selects the egg variant of the local share icon in refreshShareIcon; cleanupLive resets it.
    boolean hasShareEgg = false;

    // Main-looper handler for the timeout and tip tasks above, so they run on the UI thread and
    // can be removed by reference.
    Handler mainHandler = new Handler(Looper.getMainLooper());

    boolean isInputShown = false;

    /**
     * Start watch live activity
     */
    public static void start(Context context, WatchLiveInfo info, LiveStatHelper.WatchLiveFrom watchFrom) {
        Intent intent = new Intent(context, WatchLiveActivity.class);
        intent.putExtra(EXTRA_WATCH_LIVE_INFO_KEY, info);
        // start and startClearTop set the refresh flag; startNoRefresh, startFromRoom and
        // startWithTopic leave it out.
        intent.putExtra(EXTRA_NEED_REFRESH_LIST_KEY, true);
        intent.putExtra(EXTRA_FROM_KEY, watchFrom);
        context.startActivity(intent);
    }

    public static void startClearTop(Context context, WatchLiveInfo info, LiveStatHelper.WatchLiveFrom watchFrom) {
        Intent intent = new Intent(context, WatchLiveActivity.class);
        intent.putExtra(EXTRA_WATCH_LIVE_INFO_KEY, info);
        intent.putExtra(EXTRA_NEED_REFRESH_LIST_KEY, true);
        intent.putExtra(EXTRA_FROM_KEY, watchFrom);
        // NEW_TASK lets a context that is not an activity start this screen; CLEAR_TOP removes the
        // activities above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startFromRoom(Context context, LiveItem room, LiveStatHelper.WatchLiveFrom from) {
        // Converts the feed item to a WatchLiveInfo, then starts without the refresh flag.
        startNoRefresh(context, WatchLiveInfo.toWatchLiveInfo(room), from);
    }

    public static void startNoRefresh(Context context, WatchLiveInfo info,
            LiveStatHelper.WatchLiveFrom watchFrom) {
        Intent intent = new Intent(context, WatchLiveActivity.class);
        intent.putExtra(EXTRA_WATCH_LIVE_INFO_KEY, info);
        intent.putExtra(EXTRA_FROM_KEY, watchFrom);
        context.startActivity(intent);
    }

    public static void startWithTopic(Context context, LiveItem info,
            LiveStatHelper.WatchLiveFrom watchFrom, String topic) {
        WatchLiveInfo liveInfo = WatchLiveInfo.toWatchLiveInfo(info);
        Intent intent = new Intent(context, WatchLiveActivity.class);
        intent.putExtra(EXTRA_WATCH_LIVE_INFO_KEY, liveInfo);
        intent.putExtra(EXTRA_FROM_KEY, watchFrom);
        intent.putExtra(EXTRA_TOPIC_KEY, topic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both registrations are undone in onDestroy.
        EventBus.getDefault().register(this);
        AppStatus.INSTANCE.addListener(this);

        gestureDetector = new GestureDetectorCompat(this, this);
        liveEnded = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fromFling = false;

        // Makes watchLiveInfo and its hostUser non-null. A missing extra yields a placeholder with
        // an empty lid, which the check below rejects.
        initWatchLiveInfo();
        NetworkMonitor.addMonitor(this, this);

        // Finishes before setContentView, so all views stay null; onDestroy and finish test
        // entranceShowView to skip view cleanup in that case.
        if (TextHelper.isEmpty(watchLiveInfo.lid)) {
            String message = getString(R.string.enter_live_error_lid_empty);
            ToastUtil.showToast(this, getString(R.string.enter_live_error_format, message));
            finish();
            return;
        }

        liveModel.addLiveStreamListener(this);
        // The viewer hears the live through the loudspeaker.
        YCMedia.getInstance().setLoudspeakerStatus(true);

        // setup view
        setContentView(R.layout.activity_watch_live_refactor);

        // views
        hostCardView = (View) findView(R.id.fragment_host_live_card);
        entranceShowView = (LiveEntranceShowView) findView(R.id.view_entrance_show);
        joinLiveButton = (ImageView) findView(R.id.iv_join_live);

        // Needs the root layout from setContentView. It also creates liveEndObserver and sets
        // screenHeight, which later code relies on.
        initBackgroundViews();

        currentLiveLayout = findViewById(R.id.currentLiveLayout);

        networkStatusToast = (TextView) findViewById(R.id.tv_network_status_toast);

        hostPauseTips = (TextView) findViewById(R.id.tv_host_pause_tips);

        loadingView = (LoadingAnimView) findViewById(R.id.view_loading);
        loadingView.setText(R.string.live_loading_prepare);

        topViewsLayout = (View) findView(R.id.layout_top_views);

        intimacyView = (LiveFansIntimacyView) findView(R.id.layout_devoted_value);
        intimacyView.setOnClickListener(this);

        sharePopup = new SharePopupWindow(this);
        sharePopup.setOnDoShareListener(this);

        hostVideoLayout = (VideoViewLayout) findViewById(R.id.host_video);
        // The controller owns host stream routing, and this activity receives its video callbacks
        // as the VideoStateListener.
        videoStreamController = new ChannelVideoController2(hostVideoLayout);
        videoStreamController.setListener(this);

        watchFrom = (LiveStatHelper.WatchLiveFrom) getIntent().getSerializableExtra(
                EXTRA_FROM_KEY);

        // Joins the first live now, before hostBackground, networkStatusIcon and other views are
        // looked up. hostCardFragment is still null here, so its binding is skipped.
        applyLiveInfo(watchLiveInfo, watchFrom);

        // applyLiveInfo has already added this live, so a count of one means there is no list yet
        // for swiping, and the full list is loaded.
        if (liveModel.getWatchLiveCount() <= 1) {
            discoveryModel.findAllLiveShows();
        }

        networkStatusIcon = (ImageView) findView(R.id.iv_network_status_audience);
        networkStatusIcon.setOnClickListener(this);

        hostBackground = (ImageView) findViewById(R.id.iv_host_background);

        statusAnimator = (ViewAnimator) findViewById(R.id.va_status);

        View closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new ShareButtonClickListener(this));

        bottomBarAnimator = (ViewAnimator) findViewById(R.id.va_bottom_bar);
        controlsAnimator = (ViewAnimator) findViewById(R.id.va_controls);

        ShareMenuClickListener shareClick = new ShareMenuClickListener(this);

        innerShareIcon = (ImageView) findViewById(R.id.iv_inner_share);
        shareIcon = (GiftIconView) findViewById(R.id.iv_inner_share_from_server);

        innerShareIcon2 = (ImageView) findViewById(R.id.iv_inner_share2);
        shareIcon2 = (GiftIconView) findViewById(R.id.iv_inner_share2_from_server);

        innerShareIcon.setOnClickListener(shareClick);
        innerShareIcon2.setOnClickListener(shareClick);

        shareRedPoint = findViewById(R.id.view_red_point);
        shareRedPoint2 = findViewById(R.id.view_red_point2);

        // Shows the dots at most once a day: a stored time earlier than today's start, such as
        // yesterday evening, makes them visible.
        if (AppPreferences.getShareRedPointTime(this) < DateHelper.getTodayStartMillis()) {
            shareRedPoint.setVisibility(View.VISIBLE);
            shareRedPoint2.setVisibility(View.VISIBLE);
        }

        shareGuideView = (ShareGuideView) findViewById(R.id.share_guide_view);

        videoQualityLayout = (VideoQualityLayout) findViewById(R.id.view_video_qualities);
        videoQualityLayout.setVideoQualityListener(this);

        chatEditText = (EditText) findViewById(R.id.et_chat);
        chatEditText.setOnEditorActionListener(new SendEditorActionListener(this));
        chatEditText.setOnKeyListener(new WatchLiveKeyListener(this));

        inputDismissView = findViewById(R.id.view_input_dismiss);
        inputDismissView.setOnClickListener(new ClearChatInputClickListener(this));

        textButton = findViewById(R.id.iv_text);
        textButton.setOnClickListener(new OpenTextInputClickListener(this));

        GiftListClickListener giftListClick = new GiftListClickListener(this);

        JoinLinkClickListener giftListClick2 = new JoinLinkClickListener(this);

        giftListButton = (ImageView) findViewById(R.id.iv_gift_list);
        giftListIcon = (GiftIconView) findViewById(R.id.iv_gift_list_from_server);
        giftListButton.setOnClickListener(giftListClick);

        giftListButton2 = (ImageView) findViewById(R.id.iv_gift_list2);
        giftListIcon2 = (GiftIconView) findViewById(R.id.iv_gift_list2_from_server);
        giftListButton2.setOnClickListener(giftListClick2);

        // Shows the server gift icon if giftModel already has a banner; onGetIconPush repeats this
        // later.
        updateGiftIcons();

        View send = findViewById(R.id.tv_send);
        send.setOnClickListener(new SendChatClickListener(this));

        praiseBubbleView = (BubbleAnimView) findViewById(R.id.view_praise);
        // Padding is given in dp, and the vertical range is half the screen height converted to
        // dp.
        praiseBubbleView.setAnimPadding(20, 40,
                DimensionUtil.pxToDip(this, DimensionUtil.getScreenHeight(this) / 2));

        // Built early so that gift callbacks such as getBalanceSuccess and onGetGiftBanner find a
        // popup to update.
        initGiftPopup();

        // Every touch on the root goes to onTouch, which drives swipes, flings and taps.
        findViewById(R.id.root).setOnTouchListener(this);

        followTipText = (TextView) findViewById(R.id.follow_tip);

        bulletSwitch = (TextSlideButton) findView(R.id.switch_bullet);
        bulletSwitch.setOnButtonStateChangedListener(new ChatInputToggleListener(this));

        // First watch only: the flag is stored at once and the tutorial stub is inflated, with its
        // two steps wired to their own listeners. rookieGiftReady stays false in this branch.
        if (AppPreferences.getIsFirstWatchLive(this)) {
            AppPreferences.setIsFirstWatchLive(this);
            ViewStub stub = (ViewStub) findViewById(R.id.vs_tutorial);
            stub.inflate();
            View switchLive = findViewById(R.id.layout_tutorial_switch_live);
            View clearScreen = findViewById(R.id.layout_tutorial_clear_screen);
            if (null != switchLive) {
                switchLive.setOnClickListener(new ViewSwapClickListener(this, switchLive, clearScreen));
            }

            if (null != clearScreen) {
                clearScreen.setOnClickListener(new HideOverlayClickListener(this, clearScreen, stub));
            }
        } else {
            rookieGiftReady = true;
        }

        bulletinBoardText = (TextView) findViewById(R.id.bulletin_board_text);

        chatListRightSpace = findViewById(R.id.space_chat_list_right);

        listenKeyboardLayout((ViewGroup) findViewById(R.id.rl_keyboard_layout));

        final View activityEntrance = findViewById(R.id.iv_activity_entrance);
        final View activityEntrance2 = findViewById(R.id.iv_activity_entrance2);
        // The entrances are shown only when the activity info has an entrance URL. Each click
        // listener keeps the info that was read at this moment.
        if (activityEntrance != null && activityEntrance2 != null) {
            refreshActivityEntrance();
            ActivityInfo2 info = liveModel.getActivityInfo();
            if (info != null && !TextUtils.isEmpty(info.getEntranceUrl())) {
                activityEntrance.setVisibility(View.VISIBLE);
                activityEntrance2.setVisibility(View.VISIBLE);
            } else {
                activityEntrance.setVisibility(View.GONE);
                activityEntrance2.setVisibility(View.GONE);
            }
            activityEntrance.setOnClickListener(new ItemClickListener(this, info));
            activityEntrance2.setOnClickListener(new UserItemClickListener(this, info));
        }

        setupLiveViews();

        // fetch host avatar
        ImageLoader.loadImage(this, watchLiveInfo.hostUser.getHeaderUrl(), hostBackground);

        if (hostCardFragment != null) {
            hostCardFragment.bindUserInfo(watchLiveInfo.hostUser);
        }
        // Warns once on entry when the network is connected but not on WIFI.
        showNetworkWarning(ReportUtils.getNetworkType(this));
        refreshShareIcon();
    }

    void applyActivityInfo(ActivityInfo2 info) {

        // Without a target URL, only a toast is shown. Otherwise the host uid is appended as a
        // query: target T and host uid 42 give "T?uid=42".
        if (info == null || TextUtils.isEmpty(info.getTargetUrl())) {
            ToastUtil.showToast(getActivityContext(), R.string.jump_activity_error);
            return;
        }

        String url = String.format("%s?uid=%d", info.getTargetUrl(), liveModel.getHostUid());
        WebViewInLiveActivity.launch(getActivityContext(), url, info.getTitle());
    }

    private void handleSensitiveText() {
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // message.what picks the action. 4 exits; 6 resets withdraw; 7 shows the no-balance dialog
        // and resets the popup mode; 8 reopens the current live through UriRouter; 11 shows a
        // ran-out toast chosen by rookie status. Other values are ignored.
        switch (message.what) {
            case 4:
                exitActivity();
                break;
            case 6:
                payModel.resetWithdraw(hashCode());
                break;
            case 7:
                showNoBalanceDialog();
                if (giftPopup != null) {
                    giftPopup.turnToNormalMode();
                }
                break;
            case 8:
                // The live is rebuilt from liveModel rather than from watchLiveInfo, so it
                // describes the room actually joined.
                UriRouter.startLive(buildCurrentLiveItem(), LiveStatHelper.WatchLiveFrom.OTHERS_ACTIVITY);
                UriRouter.start(this);
                break;
            case 11:
                ToastUtil.showToast(this,
                        rookieGiftModel.isRookieUser() ? R.string.rookie_gift_ran_out_for_rookie
                                : R.string.rookie_gift_ran_out_for_normal);
                break;
            default:
                break;
        }
    }

    private LiveItem buildCurrentLiveItem() {
        LiveItem item = new LiveItem();
        item.uid = liveModel.getHostUid();
        item.nick = liveModel.getHostUser().getNick();
        item.headerUrl = liveModel.getHostUser().getHeaderUrl();
        item.lid = liveModel.getLid();
        item.sid = liveModel.getSessionSid();
        item.title = liveModel.getLiveTitle();
        return item;
    }

    @Override
    public void onAppForeground() {
        liveModel.onAppForeground();
    }

    @Override
    public void onAppBackground() {
        // Only a link guest reports going to the background, while coming to the foreground is
        // always reported.
        if (isLinkMode) {
            liveModel.onAppBackground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending rookie gift countdown; showRookieGift starts a fresh one.
        RxUtils.unsubscribe(rookieGiftTimer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent may carry a different live, so the ended flag and any web end page from
        // the old live are cleared first.
        liveEnded = false;
        Logger.info(TAG, "on new intent");

        if (null != webLiveEndLayout) {
            webLiveEndLayout.setVisibility(View.GONE);
        }

        // compare lid
        WatchLiveInfo info = (WatchLiveInfo) intent.getSerializableExtra(EXTRA_WATCH_LIVE_INFO_KEY);
        // oldLid holds the lid from the new intent, or stays empty when the extra is missing.
        String oldLid = "";
        if (info != null) {
            oldLid = info.lid;
        }

        // An intent for the live already shown changes nothing.
        if (!TextHelper.isSameString(oldLid, watchLiveInfo.lid)) {

            // must validate lid
            if (TextHelper.isEmpty(oldLid)) {
                // An empty lid keeps the current live and only shows an error.
                String message = getString(R.string.enter_live_error_lid_empty);
                ToastUtil.showToast(this, getString(R.string.enter_live_error_format, message));
                return;
            }

            // Leaves the old room before resetting views, then joins the new live and loads its
            // host avatar.
            cleanupLive(1);
            setupLiveViews();
            applyLiveInfo(info, (LiveStatHelper.WatchLiveFrom) intent
                    .getSerializableExtra(EXTRA_FROM_KEY));

            // fetch host avatar
            ImageLoader.loadImage(this, watchLiveInfo.hostUser.getHeaderUrl(), hostBackground);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Runs only after a real onPause. The pause timeout is cancelled first so it cannot run
        // after the return.
        if (wasPaused) {
            wasPaused = false;
            mainHandler.removeCallbacks(pauseTimeoutTask);
            // A paused link guest gets the camera, host notice and mic back; a viewer whose hand
            // was lowered on pause raises it again.
            if (isLinkMode && resumeCameraFlag) {
                if (null != previewLayout) {
                    previewLayout.startCamera(previewLayout.getCameraType());
                }

                liveModel.notifyHostForeground();
                MediaUtil.openMic();
            }

            if (!isLinkMode && wasJoinedOnPause) {
                liveModel.requestHandsUp();
            }
        }
        // Cleared on every resume so flags from a pause that did not use them do not carry over.
        resumeCameraFlag = false;
        wasJoinedOnPause = false;
        updateLinkUserRank();
        // A kick that arrived while paused is shown now and then dropped.
        if (kickDialog != null && !kickDialog.isShowing()) {
            kickDialog.showInActivity(this);
            kickDialog = null;
        }
    }

    @Override
    protected void onPause() {
        // The input is closed first so the keyboard is not left open.
        clearChatInput();
        wasPaused = true;
        // A link guest stops camera and mic, tells the host, and arms the 60-second timeout.
        // Otherwise a raised hand is lowered and remembered for the resume.
        if (isLinkMode) {
            if (previewLayout != null) {
                previewLayout.pauseCamera();
            }

            MediaUtil.closeMic();
            liveModel.notifyHostBackground();

            mainHandler.postDelayed(pauseTimeoutTask, 60000L);
            resumeCameraFlag = true;
        } else if (liveModel.isHandsUp()) {
            liveModel.requestHandDownAsHost();
            wasJoinedOnPause = true;
        }

        // Video is paused before super.onPause; onResume undoes both calls.
        if (videoStreamController != null) {
            videoStreamController.pause();
            videoStreamController.stopSubscriptionsAndWait();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoStreamController != null) {
            videoStreamController.resume();
            videoStreamController.resumeSubscriptions();
        }

        // Lets the rookie gift model reorder the gifts each time the screen returns.
        rookieGiftModel.rearrangeGift();
    }

    private void setupLiveViews() {
        // App share is disabled while joined and enabled only when the overlay is visible;
        // anonymous users do not see it at all.
        if (liveModel.isJoined() && sharePopup != null) {
            sharePopup.unEnableAppShare();
        } else if (!isOverlayHidden && sharePopup != null) {
            sharePopup.enableAppShare();
        }
        if (sharePopup != null) {
            if (Config.INSTANCE.isAnonymous()) {
                sharePopup.visibleAppShare(false);
            } else {
                sharePopup.visibleAppShare(true);
            }
        }

        // Clears the chat and gift lists and any link views from the previous live, then shows the
        // avatar and loading view until the new host video starts.
        resetChatAndGifts();
        hideLinkUserView();

        if (isLinkAnimating()) {
            linkUserAnimation.reset();
        }
        hostBackground.setVisibility(View.VISIBLE);
        loadingView.show();
        controlsAnimator.setDisplayedChild(0);
        // Each live starts in high quality with the selector hidden.
        resetVideoQuality();
    }

    /**
     * hide view if exists
     *
     * @param id
     */
    void hideFragment(int id) {
        setFragmentVisibility(id, View.INVISIBLE);
    }

    /**
     * show view if exists
     *
     * @param id
     */
    void showFragment(int id) {
        setFragmentVisibility(id, View.VISIBLE);
    }

    /**
     * set view's visibility if exists
     *
     * @param id
     * @param visible
     */
    private void setFragmentVisibility(int id, int visible) {
        // Does nothing when no fragment sits in that container or it has no view yet.
        final Fragment f = getSupportFragmentManager().findFragmentById(id);
        if (f != null && f.getView() != null) {
            f.getView().setVisibility(visible);
        }
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void listenKeyboardLayout(final ViewGroup rootView) {
        // The global layout listener follows the root's size changes to track the keyboard.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this, rootView));
    }

    @Override
    public void followerShareLive(FollowNoticeInfo info) {
        // Notices about the live being watched are dropped; any other live goes to the base class.
        if (TextHelper.isSameString(info.getLid(), liveModel.getLid()))
            return;
        super.followerShareLive(info);

    }

    @Override
    public void followerLiving(FollowNoticeInfo info) {
        if (TextHelper.isSameString(info.getLid(), liveModel.getLid()))
            return;
        super.followerLiving(info);
    }

    private void releaseLiveEndObserver() {
        if (liveEndObserver != null) {
            liveEndObserver.hide();
        }
    }

    /**
     * Enter live
     *
     * @param watchFrom
     */
    private void applyLiveInfo(WatchLiveInfo info, LiveStatHelper.WatchLiveFrom watchFrom) {
        // A null info logs and returns, keeping the previous live's state.
        if (info == null) {
            Logger.warn(TAG, "watch live info is null");
            return;
        }

        // The token is logged only as empty or hidden, never as its value.
        Log.v(TAG, String.format("WatchLiveInfo: lid: %s, sid: %d, token: %s, user: %s", info.lid,
                info.sid, TextUtils.isEmpty(info.token) ? "<EMPTY>" : "<HIDDEN>", info.hostUser == null ? "<NULL>"
                        : info.hostUser.toString()));

        final int sid = info.sid;
        // hostUser is read without a null check. The first info gets a placeholder from
        // initWatchLiveInfo; infos passed in by swipes or intents are used as they are.
        final long hostUid = info.hostUser.getUid();
        final String token = info.token;
        final String lid = info.lid;

        // Hides the end view left by the previous live.
        releaseLiveEndObserver();

        this.watchLiveInfo = info;

        liveModel.addWatchLive(this.watchLiveInfo);

        LiveStatHelper.INSTANCE.reportStartWatchLive(lid, watchFrom, info.isPersonalizedRecommendation, info.hasFollowedHost);

        // Restarts the one-second scroll lock used by onTouch.
        lastJoinTime = System.currentTimeMillis();

        // With full credentials, the host group id is set at once. Otherwise onVideoStream sets it
        // from liveModel when a stream arrives.
        if (sid != 0 && hostUid != 0 && !TextHelper.isEmpty(token)) {
            Logger.info(TAG, "join live room, lid: %s, sid: %d, hostUid: %d", lid, sid, hostUid);
            videoStreamController.setHostGroupId(hostUid);
            lastJoinTime = System.currentTimeMillis();
        } else {
            Logger.info(TAG, "join live room: %s", lid);
        }

        // switchWatchLive performs the room change, and the session handler is started after it.
        liveModel.switchWatchLive(info);
        roomSession.start();

        // Resets the intimacy view to zero and stores that as the hot rate through updateIntimacy.
        onFansIntimacyValueUpdate(0);

        // hostCardFragment may still be null on the first call from onCreate.
        if (hostCardFragment != null) {
            hostCardFragment.bindUserInfo(info.hostUser);
            hostCardFragment.onOnlineCountChanged();
        }
    }

    // --- Lifecycle --- //

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views exist only when the activity got as far as its layout.
        if (entranceShowView != null) {
            intimacyView.release();
            clearPendingTasks();
            entranceShowView.release();
        }
        // The join reminder and the video and pause timers are removed whether or not views
        // existed, so none of them runs after destroy.
        mainHandler.removeCallbacks(joinReminderTask);

        // unregister
        NetworkMonitor.removeMonitor(this);

        if (liveEndObserver != null) {
            NotificationCenter.INSTANCE.removeObserver(liveEndObserver);
        }

        liveModel.removeLiveStreamListener(this);
        if (praiseBubbleView != null) {
            praiseBubbleView.stopBubbleAnimation("");
        }

        mainHandler.removeCallbacks(hostVideoTimeoutTask);
        mainHandler.removeCallbacks(pauseTimeoutTask);
        mainHandler.removeCallbacks(guestVideoTimeoutTask);

        EventBus.getDefault().unregister(this);
        AppStatus.INSTANCE.removeListener(this);

        roomSession.stop();
    }

    private void cancelKickOtherDevice() {
        liveModel.cancelKick();
    }

    private void dismissGiftPopup() {
        if (isPopupShowing(giftPopup)) {
            giftPopup.dismiss();
        }
    }

    /**
     * Leave the current live room and reset its state
     *
     * @param code
     */
    private void cleanupLive(int code) {
        // Tears down the old live's overlays, timers and link state first; then
        // liveModel.leaveLive leaves the room and the listeners are told. The views and
        // hostCardFragment must exist, which is why finish checks entranceShowView before calling
        // this.
        entranceShowView.cancel();
        clearPendingTasks();
        hasShareEgg = false;
        refreshShareIcon();
        hostCardFragment.applyEggStyle(false);
        mainHandler.removeCallbacks(joinReminderTask);

        // stop hand down
        if (liveModel.isHandsUp()) {
            // A raised hand is lowered while the old room is still joined.
            liveModel.requestHandDownAsHost();
        }

        dismissGiftPopup();
        // hide share dialog if shown
        if (isPopupShowing(sharePopup)) {
            sharePopup.dismiss();
        }

        // Link mode is stopped before leaving, releasing camera and mic.
        if (isLinkMode) {
            stopLinkMode();
        }

        // reset
        mainHandler.removeCallbacks(pauseTimeoutTask);
        mainHandler.removeCallbacks(hostVideoTimeoutTask);
        mainHandler.removeCallbacks(guestVideoTimeoutTask);

        if (praiseBubbleView != null) {
            praiseBubbleView.stopBubbleAnimation("", false);
        }

        if (videoStreamController != null) {
            videoStreamController.clearStreams();
        }

        // leaveLive runs before updateJoinButton so the button reflects the lowered hand.
        liveModel.leaveLive(code);
        updateJoinButton();

        for (LeaveRoomListener listener : leaveListeners) {
            listener.onLeaveLiveRoom();
        }

        // Pause and link flags are cleared so nothing from the old live carries into the next one.
        wasPaused = false;
        resumeCameraFlag = false;
        linkReady = false;
        linkStarted = false;

        roomSession.stop();
    }

    // --- IM --- //

    /**
     * Click button
     */
    final void sendChatMessage() {
        // When offline, it shows a toast and closes the input, discarding the text.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(WatchLiveActivity.this, noNetworkTip());
            clearChatInput();
            return;
        }
        String text = this.chatEditText.getText().toString();

        // Whitespace-only text counts as empty; for example "   " gives the empty-text toast.
        if (!TextHelper.isEmpty(text) && text.trim().length() > 0) {
            // Muted users keep their text in the box and only see a toast. A permanent mute is
            // checked before a guest mute.
            if (liveModel.isMutedForever(LoginSessionManager.getInstance().getUid())) {
                ToastUtil.showToast(getActivityContext(),
                        R.string.forbidden_forever_speak_toast);
                return;
            }
            if (liveModel.isMutedGuest(LoginSessionManager.getInstance().getUid())) {
                ToastUtil.showToast(getActivityContext(),
                        R.string.forbidden_speak_toast);
                return;
            }

            // Bullets are filtered inside sendBulletin; chat text is filtered here, and the
            // filtered version is what gets sent.
            if (bulletMode) {
                sendBulletin(text);
                LiveStatHelper.INSTANCE.reportSendBullet(liveModel.getLid());
            } else {
                LiveStatHelper.INSTANCE.reportSendChatMsg(liveModel.getLid());
                SensitiveWordHelper.FilterResult filterResult = filterSensitive(text);
                String sensitiveText = filterResult.filtered;
                if (filterResult.hasSensitive) {
                    onSensitiveFound();
                }
                liveModel.sendChatText(sensitiveText);
            } // else chat
            // The input is cleared as soon as the send is issued, before any result is known.
            clearChatInput();
        } else {
            ToastUtil.showToast(this, R.string.live_send_text_error_empty);
        } // if
    }

    private SensitiveWordHelper.FilterResult filterSensitive(String text) {
        return sensitiveWordFilter.filter(text);
    }

    /**
     * Hide Keyboard and input
     */
    final void clearChatInput() {
        this.chatEditText.setText("");
        bottomBarAnimator.setDisplayedChild(0);
        inputDismissView.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(this);
        isInputShown = false;
    }

    // --- Media Stream Events --- //

    @Override
    public void onVideoStream(YCMessage.VideoStreamInfo stream) {
        // The host uid is set on every stream event, so after a switch the streams are routed to
        // the new host.
        videoStreamController.setHostGroupId(liveModel.getHostUid());
        videoStreamController.onStreamStateChanged(stream);
    }

    // --- Link User Interface --- //

    final void onLinkUserPaused() {
        // Cancels the guest timeout. The pause text appears only for another viewer's link that is
        // visible, not fading out, and not playing.
        mainHandler.removeCallbacks(guestVideoTimeoutTask);

        if (linkVideoContainer.getVisibility() == View.VISIBLE && !linkUserHidden && !isLinkMode && !guestVideoLayout.isPlaying()) {
            linkUserPauseText.setVisibility(View.VISIBLE);
            praiseBubbleView.setBaseAlpha(0.5f);
            linkUserPauseText.setText(R.string.live_link_user_pause);
        }
    }

    @Override
    public void onHostBackground() {
        showHostBackgroundTip();
    }

    final void showHostBackgroundTip() {
        // state 1: host video is running
        if (hostVideoLayout.getVideoState() != 1) {
            // Only when the network is good; otherwise the network icon occupies the status bar.
            // The text distinguishes a host in the background from a network cause.
            if (networkStatus == NetworkStatus.NETWORK_GOOD) {
                if (liveModel.isHostBackground()) {
                    hostPauseTips.setText(R.string.live_host_video_pause_background);
                } else {
                    hostPauseTips.setText(R.string.live_host_video_pause_network);
                }
                statusAnimator.setDisplayedChild(1);
                if (!isOverlayHidden) {
                    statusAnimator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onHostForeground() {
    }

    @Override
    public void onHostVideoPause() {
        Logger.info(TAG, "on host video pause, network: %s", networkStatus);
        // Gives the host three seconds to resume before hostVideoTimeoutTask runs.
        mainHandler.postDelayed(hostVideoTimeoutTask, THREE_SECONDS);
    }

    final boolean isLinkAnimating() {
        return linkUserAnimation != null && linkUserAnimation.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onGuestVideoArrive() {
        Logger.info(TAG, "on guest video arrive");
        // Events are ignored when the guest layout belongs to another live.
        if (isGuestVideoMatching()) {
            updateLinkUserView();
        }
    }

    @Override
    public void onGuestVideoStart() {
        Logger.info(TAG, "on guest video start");
        if (isGuestVideoMatching()) {
            updateLinkUserView();
        }
    }

    @Override
    public void onGuestVideoResume() {
        Logger.info(TAG, "on guest video resume");
        if (isGuestVideoMatching()) {
            updateLinkUserView();
        }
    }

    private boolean isGuestVideoMatching() {
        // False only when the guest layout has a non-empty lid that differs from the current one;
        // a null layout or an empty lid counts as a match.
        if (guestVideoLayout != null
                && !TextUtils.isEmpty(guestVideoLayout.getCurrentLid())
                && !watchLiveInfo.lid.equals(guestVideoLayout.getCurrentLid())) {
            Logger.info(TAG, "The linkUserVideoView's lid is:%s, and current lid: %s",
                    guestVideoLayout.getCurrentLid(), watchLiveInfo.lid);
            return false;
        } else {
            return true;
        }
    }

    private void updateLinkUserView() {
        // Applies only to another user's link that is not fading out: the own preview is hidden
        // and the guest video is shown. During the link animation the cover stays on top;
        // afterwards it is removed only once the video plays.
        if (!linkUserHidden && !isLinkMode) {
            previewLayout.setVisibility(View.GONE);
            Logger.info(TAG, "updateLinkUserView linkUserVideoViewLayout VISIBLE");
            guestVideoLayout.setVisibility(View.VISIBLE);
            if (!isLinkAnimating()) {
                if (guestVideoLayout.isPlaying()) {
                    linkUserCover.setVisibility(View.GONE);
                    linkUserPauseText.setVisibility(View.GONE);
                }
            } else {
                linkUserCover.setVisibility(View.VISIBLE);
                linkUserPauseText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGuestVideoStop() {
        Logger.info(TAG, "on guest video stop");
        updateLinkUserView();
        mainHandler.postDelayed(guestVideoTimeoutTask, THREE_SECONDS_MILLIS);
    }

    @Override
    public void onGuestVideoPause() {
        Logger.info(TAG, "on guest video pause, network: %s", networkStatus);
        updateLinkUserView();
        mainHandler.postDelayed(guestVideoTimeoutTask, THREE_SECONDS_MILLIS);
    }

    @Override
    public void onHostVideoArrive() {
        Logger.info(TAG, "on host video arrive");

        // With a good network the status bar is hidden; otherwise the network state is redrawn.
        if (networkStatus == NetworkStatus.NETWORK_GOOD) {
            statusAnimator.setVisibility(View.GONE);
        } else {
            refreshNetworkStatus();
        }
    }

    @Override
    public void onHostVideoResume() {
        Logger.info(TAG, "on host video resume");
        // Cancels the pause timeout and removes the avatar and loading view now that frames flow;
        // the status bar is hidden only when the network is good.
        mainHandler.removeCallbacks(hostVideoTimeoutTask);
        hostBackground.setVisibility(View.GONE);
        loadingView.hide();
        if (networkStatus == NetworkStatus.NETWORK_GOOD) {
            statusAnimator.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHostVideoStop() {
        Logger.info(TAG, "on host video stop, network: %s", networkStatus);
        // A stop waits six seconds, twice the pause delay.
        mainHandler.postDelayed(hostVideoTimeoutTask, 6000L);
    }

    @Override
    public void onHostVideoStart() {
        Logger.info(TAG, "on host video start");
        hostBackground.setVisibility(View.GONE);
        mainHandler.removeCallbacks(hostVideoTimeoutTask);
        loadingView.hide();
        if (networkStatus == NetworkStatus.NETWORK_GOOD) {
            statusAnimator.setVisibility(View.GONE);
        }
    }

    // --- LIVE END --- //

    @Override
    public void onLiveEnd(String code) {
        // Marks the end as host-driven. An empty code shows the native end view; otherwise the
        // code is passed to showWebLiveEnd and loaded as the end page.
        liveEndingByHost = true;
        if (FP.empty(code)) {
            endLiveByHost();
        } else {
            showWebLiveEnd(code);
        }
    }

    @Override
    public void onForceEndLive(boolean timeoutConfirm) {
        endLiveByHost();
    }

    // --- Live Room Interface --- //

    @Override
    public void onJoinRoomSuccess(boolean shouldAnchor) {
        // The follow tip and the daily share reminder are scheduled even when the join is then
        // turned away as anchor.
        checkShareReminder();
        if (AppPreferences.getShareBubbleTime(this)
                < DateHelper.getTodayStartMillis()) {
            mainHandler.postDelayed(joinReminderTask, ONE_MINUTE_MILLIS);
        }
        if (shouldAnchor) {
            Logger.warn(TAG, "Anchor join Room but i am watcher, so return");
            return;
        }
        {
            entranceShowModel.queryEntranceShow(liveModel.getLid(), liveModel.getHostUid());
            LoadingDialog.dismissCurrent();

            if (liveModel.isJoined()) {
                sharePopup.unEnableAppShare();
            }
            if (sharePopup != null) {
                if (Config.INSTANCE.isAnonymous()) {
                    sharePopup.visibleAppShare(false);
                } else {
                    sharePopup.visibleAppShare(true);
                }
            }
            // The intimacy view starts from the live's elapsed time.
            intimacyView.init(liveModel.getLiveElapsedTime());
            // The avatar is not reloaded when its URL matches the one already shown.
            loadHostHeader(liveModel.getHostUser().getHeaderUrl());

            noticeModel.queryControlMessages();

            clearChatInput();

            liveEnded = false;
            updateJoinButton();
            updateOnlineVisibility();
            bulletinBoardText.setText(liveModel.getLiveNotice());
            // The true argument lets the host info result show the host's egg.
            fetchHostInfo(true);
        }
    }

    private void loadHostHeader(String headerUrl) {
        loadHostPortrait(headerUrl, null);
    }

    private void loadHostPortrait(final String url, Drawable bitmap) {

        // The view's tag remembers the last URL, and a repeat returns early, so a drawable set
        // during a swipe is not replaced by a reload of the same URL. When a drawable is given it
        // is set directly instead of being loaded.
        if (!TextUtils.isEmpty(url)) {
            Object cacheUrl = hostBackground.getTag(R.id.HOST_PORTRAIT_KEY);
            if (null == cacheUrl || !cacheUrl.equals(url)) {
                hostBackground.setTag(R.id.HOST_PORTRAIT_KEY, url);
            } else {
                return;
            }
            if (bitmap == null) {
                ImageLoader.loadImage(this, url, this.hostBackground);
            } else {
                hostBackground.setImageDrawable(bitmap);
            }
        }
    }

    /**
     * request the rookie gift again if it was not drawn yet
     */
    private void showRookieGiftDelayed() {
        // No timer is involved: once a gift has been drawn nothing happens; otherwise the model is
        // asked again.
        if (rookieGiftDrawn) {
            return;
        }
        rookieGiftModel.rearrangeGift();
    }


    private void resetVideoQuality() {
        if (videoQualityLayout.isLowVideoQualitySelected()) {
            videoQualityLayout.initAsHighVideoQuality();
        }
        videoQualityLayout.setVisibility(View.GONE);
    }

    @Override
    public void onJoinRoomFailure(int code, String message) {
        // A failed join shows the reason and closes the screen.
        ToastUtil.showToast(this, getString(R.string.enter_live_error_format, message));
        finish();
    }

    private void showWebLiveEnd(String pageUrl) {
        // Inflates the web end layout on first use, with a close button that finishes the
        // activity; the fragment is looked up once and then reused.
        if (liveEnded)
            return;
        if (null == webLiveEndLayout) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_web_live_end);
            webLiveEndLayout = (RelativeLayout) stub.inflate();
            View closeBtn = webLiveEndLayout.findViewById(R.id.iv_close);
            closeBtn.setOnClickListener(new FinishClickListener(this));
        }
        if (webFragment == null) {
            webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(
                    R.id.fragment_web);
        }
        // The page is loaded before cleanupLive(0) leaves the room; liveEnded then blocks a second
        // end.
        webLiveEndLayout.setVisibility(View.VISIBLE);
        webFragment.loadUrl(pageUrl);
        cleanupLive(0);
        liveEnded = true;
        releaseLiveResources();
    }

    private void endLiveByHost() {
        if (liveEnded) {
            return;
        }

        entranceShowView.cancel();
        // The end view gets the host, the peak guest count and whether the live was reached by
        // swipe, with this activity as its touch listener.
        liveEndObserver.showEndView(liveModel.getHostUser(), liveModel.getMaxGuestCount(),
                fromFling);
        liveEndObserver.setTouchListener(this);
        cleanupLive(0);
        liveEnded = true;
        releaseLiveResources();
    }

    @Override
    public void on3pShareSuccess(String rewardUrl) {
        showShareEgg(rewardUrl);
    }

    @Override
    public void onInnerShareSuccess(String rewardUrl) {
        // After an in-app share, app share is disabled again; anonymous users still do not see it.
        if (sharePopup != null) {
            sharePopup.unEnableAppShare();
        }
        if (sharePopup != null) {
            if (Config.INSTANCE.isAnonymous()) {
                sharePopup.visibleAppShare(false);
            } else {
                sharePopup.visibleAppShare(true);
            }
        }
        hasShared = true;
        LiveShareStatistics.reportInnerShareSuccess(liveModel.getLid(), liveModel.getHostUid());
        showShareEgg(rewardUrl);
    }

    @Override
    public void onInnerShareFailure(String message) {
        ToastUtil.showToast(this, message);
    }

    // --- Praise Interface --- //

    @Override
    public void onLivePraise(int count) {
        // Other viewers' praise is animated only while the bubble view is visible, so not while
        // the overlay is cleared.
        if (praiseBubbleView.getVisibility() == View.VISIBLE) {
            praiseBubbleView.bubbleAnimation(BubbleAnimView.BubbleType.otherBubble, count);
        }
    }

    @Override
    public void onForceLogout(int reason, String message) {
        NotificationCenter.INSTANCE.removeObserver(this);
        WatchLiveActivity.this.finish();
    }

    // --- Activity --- //

    @Override
    public void onBackPressed() {
        // A link guest must confirm before leaving; the confirmation arrives in onConfirm with
        // code 6.
        if (isLinkMode) {
            confirmQuitLink();
        } else {
            super.onBackPressed();
        }
    }

    final void confirmQuitLink() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(getString(R.string.live_confirm_quit_with_link));
        builder.setTargetRequestCode(6);
        builder.build().showInActivity(this);
    }

    // --- Dialog --- //

    @Override
    public void onCancelDialog(int code) {
        // Codes 2 and 1 both close the screen, through exitActivity and finish respectively.
        if (code == 2) {
            exitActivity();
        } else if (code == 1) {
            WatchLiveActivity.this.finish();
        }
    }

    // --- Network Changed Interface --- //

    @Override
    public void onBadNetwork() {
        Logger.info(TAG, "on bad network");
        onNetworkChanged(NetworkStatus.NETWORK_BAD);
    }

    @Override
    public void onGoodNetwork() {
        onNetworkChanged(NetworkStatus.NETWORK_GOOD);
    }

    @Override
    public void onNetworkBroken() {
        Logger.info(TAG, "on network broken");
        onNetworkChanged(NetworkStatus.NETWORK_BROKEN);
    }

    @Override
    public void onRecoverLiveSuccess() {
        Logger.info(TAG, "on recover live success");
        onNetworkChanged(NetworkStatus.NETWORK_GOOD);
    }

    @Override
    public void onRecoverLiveFailure(String message) {
        Logger.info(TAG, "on rejoin live room failure");
        finish();
        ToastUtil.showToast(this, R.string.live_connection_broken);
    }

    // A repeated state returns at once, so views are redrawn only on a change.
    private void onNetworkChanged(NetworkStatus networkStatus) {
        if (this.networkStatus == networkStatus) {
            return;
        }
        // A broken network mutes a link guest's mic.
        if (isLinkMode && networkStatus == NetworkStatus.NETWORK_BROKEN) {
            MediaUtil.closeMic();
        }

        // BAD after BROKEN is ignored, so the screen stays broken until GOOD arrives. For example,
        // GOOD, BROKEN, BAD leaves BROKEN, and a following GOOD is applied.
        if (networkStatus == NetworkStatus.NETWORK_BAD) {
            if (this.networkStatus == NetworkStatus.NETWORK_BROKEN) {
                // ignore
                return;
            }
            // A bad network while the host video plays is recorded as high loss for the current
            // lid.
            if (hostVideoLayout.isPlaying()) {
                LiveStatHelper.INSTANCE.markWatchHighLoss(liveModel.getLid());
            }

        }
        this.networkStatus = networkStatus;
        refreshNetworkStatus();
    }

    /**
     * refresh network status
     */
    private void refreshNetworkStatus() {
        // state good
        if (networkStatus == NetworkStatus.NETWORK_GOOD) {
            // Good network: the bar is hidden when the host video state is 1; otherwise the host
            // pause tip is shown with whatever text was set last.
            Logger.info(TAG, "on good network, state: %d", hostVideoLayout.getVideoState());
            if (hostVideoLayout.getVideoState() == 1) {
                statusAnimator.setVisibility(View.GONE);
            } else {
                statusAnimator.setVisibility(View.VISIBLE);
                statusAnimator.setDisplayedChild(1);
            }
        } else {
            // bad
            Logger.info(TAG, "on bad network");
            // Bad or broken: the icon resource is also stored as the view's tag so onClick can
            // choose the toast.
            final int resId = networkIconResource();
            networkStatusIcon.setImageResource(resId);
            networkStatusIcon.setTag(resId);
            statusAnimator.setVisibility(View.VISIBLE);
            statusAnimator.setDisplayedChild(0);
        }
        // A cleared overlay hides the bar whatever the state.
        if (isOverlayHidden) {
            statusAnimator.setVisibility(View.GONE);
        }
    }

    private int networkIconResource() {
        if (networkStatus == NetworkStatus.NETWORK_BAD) {
            return R.drawable.ic_bad_network;
        } else if (networkStatus == NetworkStatus.NETWORK_BROKEN) {
            return R.drawable.ic_no_network;
        } else {
            // A good network has no icon, and refreshNetworkStatus does not call this in that
            // case.
            return 0;
        }
    }

    // --- Views --- //

    @Override
    public void onClick(View view) {
        // Every button except the network icon needs a connection.
        if (view.getId() != R.id.iv_network_status_audience) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast(this, R.string.live_no_network_tips);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.layout_devoted_value:
                LiveStatHelper.INSTANCE.reportLiveFansIntimacy(liveModel.getLid());
                rankModel.loadWeeklyFansIntimacy(liveModel.getHostUid());
                // Loads the weekly intimacy rank and opens the host page built from the anchor URL
                // format and the host uid.
                WebViewActivity.startWithRefresh(this,
                        String.format(Config.INSTANCE.getAnchorUrlFormat(), liveModel.getHostUid()), "", true, true);
                break;

            case R.id.iv_join_live: {

                // Anonymous users are sent to login. On API 18 and newer a new hands-up popup
                // opens at the button; older versions get a notice dialog.
                if (Config.INSTANCE.isAnonymous()) {
                    WXEntryActivity.start(this, liveModel.isLiveValid(),
                            LoginStatHelper.AnonymousLoginFrom.JOIN_LIVE);
                }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handsUpPopup = new HandsUpPopupWindow(this);
                        handsUpPopup.show(view);
                    } else {
                        ConfirmDialog.Builder b = new ConfirmDialog.Builder();
                        ConfirmDialog d = b.hideCancel().setTitle(getString(R.string.live_version_to_old_to_hand_up)).setConfirmText(
                                getString(R.string.confirm_got_it)).build();
                        d.showInActivity(this);
                    }
                }
            } break;

            case R.id.iv_network_status_audience:
                // The tag was set in refreshNetworkStatus; any other value shows nothing.
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    switch ((Integer) tag) {
                        case R.drawable.ic_bad_network:
                            showNetworkToast(R.string.live_bad_network);
                            break;
                        case R.drawable.ic_no_network:
                            showNetworkToast(R.string.live_no_network);
                            break;
                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter opens the chat input and is consumed; other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            isInputShown = true;
            openTextInput();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Open chat input
     */
    final void openTextInput() {
        // Anonymous users are sent to login instead of getting the input.
        if (Config.INSTANCE.isAnonymous()) {
            WXEntryActivity.start(this, liveModel.isLiveValid(),
                    LoginStatHelper.AnonymousLoginFrom.LIVE_TEXT);
        }
        else {
            if (this.chatEditText != null) {
                if (NetworkUtils.isNetworkAvailable()) {
                    // The input always opens in plain chat mode, because the bullet switch is
                    // turned off first.
                    bulletSwitch.setChecked(false);
                    this.inputDismissView.setVisibility(View.VISIBLE);
                    bottomBarAnimator.setDisplayedChild(1);
                    KeyboardUtils.showKeyboard(this.chatEditText);
                } else {
                    ToastUtil.showToast(this, noNetworkTip());
                }
            }
        }
    }

    private void showNetworkToast(int tipId) {
        networkStatusToast.setVisibility(View.VISIBLE);
        networkStatusToast.setText(tipId);
        // A new Handler, bound to the calling thread's looper, runs HideViewRunnable2 three
        // seconds later.
        new Handler().postDelayed(new HideViewRunnable2(this), THREE_SECONDS_MILLIS);
    }

    private String noNetworkTip() {
        return getString(R.string.live_no_network_tips);
    }

    @Override
    public void onNoAudioPermission() {
        // Matters only when this user is the link guest: the dialog is shown and the link is
        // cancelled without notifying others.
        if (liveModel.isSelfLinkUser()) {
            ConfirmDialog.Builder b = new ConfirmDialog.Builder();
            ConfirmDialog d = b.setContentLayout(R.layout.layout_no_audio_permission).setConfirmText(
                    getString(R.string.dialog_got_it)).hideCancel().build();
            d.showInActivity(this);
            resetLinkUser(false);
        }
    }

    @Override
    public void onGetGiftListSuc() {
        if (giftPopup != null) {
            giftPopup.onGiftDataChanged();
        }
    }

    @Override
    public void onGetGiftListFail(int code, String desc) {
    }

    @Override
    public void getBalanceSuccess(int mbAmount) {
        // The balance is stored in payModel and pushed to the popup together with the paid props.
        payModel.setWithdrawAmount(mbAmount);
        if (giftPopup != null) {
            giftPopup.setBalance(mbAmount);
            giftPopup.setGiftPackage(giftModel.getPayProps());
        }
    }

    @Override
    public void getBalanceFailed(int i, String s) {

    }

    @Override
    public void OnShowGiftCard(Gift gift) {
        // A price above 200 unlocks valuable gift sending for that props id.
        if (null != gift && gift.getMiBiPrice() > 200) {
            giftPopup.setCanSendValuableGift(true, gift.getPropsId());
        }
    }

    @Override
    public void onReceiveSuc(ReceiveGiftInfo info) {
    }

    @Override
    public void onSendGiftsSuc(GiftSendRecord record) {
        if (record == null) {
            Logger.info(TAG, "onSendGiftsSuc result is null");
            return;
        }
        // A result of 1 is success. Any other result shows an error and resets withdraw, unless
        // the screen is paused.
        int result = record.getResult();

        if (result != 1) {
            Logger.info(TAG, "onSendGiftsSuc failed result:" + result + " count:" + record.getCount());
            if (!isPaused()) {
                ToastUtil.showToast(this, R.string.gift_send_error);
                payModel.resetWithdraw(hashCode());
            }
            return;
        }
        Gift gift = giftModel.findGiftById(record.getPropsId());
        // Only the user's own records for a known gift matter. For the one props id checked, the
        // local balance drops by price times count; price 10 and count 3 lower it by 30. The
        // expand data's barrage text is then sent as chat.
        if (gift != null && record.getSenderuid() == LoginSessionManager.getInstance().getUid()) {
            long giftId = record.getPropsId();
            if (giftId == 210000L) {
                payModel.setWithdrawAmount(payModel.getBalance()
                        - gift.getMiBiPrice() * record.getCount());
                if (giftPopup != null) {
                    giftPopup.setBalance(payModel.getBalance());
                }
                record.parseExpand();
                if (record.getExpandData() != null) {
                    liveModel.sendChatText(record.getExpandData().barrage);
                }
            }
        }
    }

    @Override
    public void onSendGiftsFail(int code, String desc) {
        // Errors that arrive while paused are dropped.
        if (!isPaused()) {
            ToastUtil.showToast(this, desc);
            if (giftPopup != null) {
                giftPopup.initMode();
            }
            payModel.resetWithdraw(hashCode());
        }
    }

    private void sendBulletin(String text) {
        // A missing user info sends sex 0. The bullet is charged at the current gift's price and
        // flagged when its text was filtered.
        UserInfo userInfo = userModel.getUserInfo();
        if (currentGift != null) {
            int mbiPrice = currentGift.getMiBiPrice();
            SensitiveWordHelper.FilterResult filterResult = filterSensitive(text);
            String filteredText = filterResult.filtered;
            GiftExpandData data = GiftExpandData.newBulletExpandData(filteredText, userInfo == null ? 0 : userInfo.getSex(),
                    watchLiveInfo.lid);
            giftModel.sendBullet(this, data, liveModel.getHostUid(), mbiPrice, filterResult.hasSensitive);
        }
    }

    // --- Gestures --- //

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are ignored while the overlay is cleared or in link mode. An open quality selector
        // is collapsed instead of praising, and anonymous users send no praise.
        if (isOverlayHidden || isLinkMode) {
            return false;
        }

        if (videoQualityLayout.isExpanded()) {
            videoQualityLayout.collapse();
            return false;
        }

        if (!Config.INSTANCE.isAnonymous()) {
            praiseBubbleView.bubbleAnimation(BubbleAnimView.BubbleType.selfBubble);
            liveModel.sendPraise();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are ignored when scrolling is locked or in link mode.
        if (!canSwitchLive()) {
            Logger.info(TAG, "onScroll canScroll----->" + " false");
            return false;
        }

        // The live moves by −scrollOffset, and both backgrounds keep their parking offset plus the
        // same shift. With screenHeight 1920, offset 0 and distanceY 30, the live sits at −30, top
        // at −1950, bottom at 1890, and the offset becomes 30.
        if (isVerticalScroll(distanceX, distanceY)) {
            hasScrolled = true;
            currentLiveLayout.setTranslationY(-(scrollOffset + distanceY));
            topBackground.setTranslationY(-screenHeight - (scrollOffset + distanceY));
            bottomBackground.setTranslationY(screenHeight - (scrollOffset + distanceY));
            scrollOffset = scrollOffset + distanceY;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Logger.info(TAG, "on fling, velocityX: %.2f, velocityY: %.2f, down: %.2f", velocityX, velocityY, e1.getY());

        // status bar, do nothing
        if (e1.getY() < 100) {
            return false;
        }

        // No flings after the live ended, in link mode, or when the gesture already dragged
        // vertically.
        if (liveEnded || isLinkMode) {
            return false;
        }

        if (hasScrolled) {
            return false;
        }

        // Only mostly horizontal flings count: a right fling clears the overlay and a left fling
        // restores it.
        if (isHorizontalScroll(velocityX, velocityY)) {

            // fling right
            if (velocityX > FLING_VELOCITY_THRESHOLD) {
                hideOverlayForChat();
            }

            // fling left
            else if (velocityX < -FLING_VELOCITY_THRESHOLD) {
                showOverlayAgain();
            }
        }
        return false;
    }

    // Strictly greater, so a perfect diagonal is neither horizontal nor vertical.
    private boolean isHorizontalScroll(float distanceX, float distanceY) {
        return Math.abs(distanceX) > Math.abs(distanceY);
    }

    private boolean isVerticalScroll(float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }

    // Gift animations are cleared even when the switch is refused.
    boolean switchToLiveFeed(WatchLiveInfo liveInfo, Drawable drawable) {
        liveEndingByHost = false;
        long currentTime = System.currentTimeMillis();
        ((LiveGiftShowFragment) findFragment(R.id.fragment_gift_show)).clearAll();
        if (canSwitchLive()) {

            // With a live to go to, it records the lid being left for follow-sourced viewing,
            // tears down, resets views, shows the new avatar or the given drawable, joins with
            // source FLING and returns true.
            if (liveInfo != null) {
                if (watchFrom == LiveStatHelper.WatchLiveFrom.MAIN_FOLLOW) {
                    feedModel.addWatchLid(liveModel.getLid());
                }

                Logger.info(TAG, "to live feed: %s", liveInfo.lid);
                fromFling = true;
                cleanupLive(1);
                setupLiveViews();

                loadHostPortrait(liveInfo.hostUser.getHeaderUrl(), drawable);
                applyLiveInfo(liveInfo, LiveStatHelper.WatchLiveFrom.FLING);
                return true;
            }
            // Without one, only the join time is refreshed, locking scrolling for another second,
            // and false is returned.
            lastJoinTime = currentTime;
        }
        return false;
    }

    // --- Public Interface for Activity --- //

    private void hideOverlayForChat() {
        // Hides every overlay part, switches off the room session and records the clear for stats;
        // a second call does nothing.
        if (!isOverlayHidden) {
            entranceShowView.hide();
            intimacyView.setVisibility(View.GONE);
            bulletinBoardText.setVisibility(View.GONE);
            bottomBarAnimator.setVisibility(View.GONE);
            praiseBubbleView.setVisibility(View.GONE);

            hideFragment(R.id.fragment_host_live_card);
            hideFragment(R.id.fragment_chat_list);
            hideFragment(R.id.fragment_online_users);
            hideFragment(R.id.fragment_gift_show);

            statusAnimator.setVisibility(View.GONE);
            roomSession.setEnabled(false);
            isOverlayHidden = true;

            LiveStatHelper.INSTANCE.reportClearScreen();

        }
    }

    /**
     * Close live
     */
    private void releaseLiveResources() {
        // Used when a live ends or link mode starts: the popups and keyboard close, and the
        // OnLiveEndClearWindow observers are told.
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        KeyboardUtils.hideKeyboard(this);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.OnLiveEndClearWindow.class).OnLiveEndClearWindow();
    }

    // Both fragments are expected in the layout, and the casts assume their types.
    private void resetChatAndGifts() {
        ((LiveGiftShowFragment) findFragment(R.id.fragment_gift_show)).clearAll();
        ((LiveChatListFragment) findFragment(R.id.fragment_chat_list)).resetMessages();
    }

    private void showOverlayAgain() {
        // Reverses hideOverlayForChat. A rookie gift drawn while the overlay was cleared is shown
        // now, and the status bar is redrawn for the current network.
        if (isOverlayHidden) {
            entranceShowView.show();
            if (rookieGiftPending) {
                showRookieGift();
            }

            intimacyView.setVisibility(View.VISIBLE);
            bulletinBoardText.setVisibility(View.VISIBLE);

            if (!liveModel.isJoined()) {
                sharePopup.enableAppShare();
            }
            if (sharePopup != null) {
                if (Config.INSTANCE.isAnonymous()) {
                    sharePopup.visibleAppShare(false);
                } else {
                    sharePopup.visibleAppShare(true);
                }
            }
            bottomBarAnimator.setVisibility(View.VISIBLE);
            praiseBubbleView.setVisibility(View.VISIBLE);

            showFragment(R.id.fragment_host_live_card);
            showFragment(R.id.fragment_online_users);
            showFragment(R.id.fragment_chat_list);
            showFragment(R.id.fragment_gift_show);

            roomSession.setEnabled(true);
            isOverlayHidden = false;
            refreshNetworkStatus();
        }
    }

    /**
     * hide chat bar and extension bar
     */
    final void hideChatBar() {
        bottomBarAnimator.setVisibility(View.GONE);
    }

    final void showChatBar() {
        bottomBarAnimator.setVisibility(View.VISIBLE);
        // Showing the bar re-enables app share only when not joined.
        if (!liveModel.isJoined()) {
            sharePopup.enableAppShare();
        }
        if (sharePopup != null) {
            if (Config.INSTANCE.isAnonymous()) {
                sharePopup.visibleAppShare(false);
            } else {
                sharePopup.visibleAppShare(true);
            }
        }
    }

    private void showNoBalanceDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setId(6);
        // The pay info's hint replaces the default title only when it is enabled and non-empty.
        // Code 5 leads to PayActivity in onConfirm.
        if (payModel.getPayInfo() != null && payModel.getPayInfo().status
                && !TextHelper.isEmpty(payModel.getPayInfo().hintText)) {
            builder.setTitle(payModel.getPayInfo().hintText);
        } else {
            builder.setTitle(getString(R.string.gift_no_balance));
        }
        builder.setConfirmText(getString(R.string.gift_no_balance_confirm));
        builder.setCancelText(getString(R.string.gift_no_balance_cancel));
        builder.setTargetRequestCode(5);
        builder.build().showInActivity(this);
    }

    @Override
    public void onOtherDeviceJoinedRoom(boolean asHost) {
        // Unless auto kick applies, the user decides. The asHost value rides in the dialog tag and
        // comes back as extra in onConfirm with code 1.
        if (!KickPolicy.isAutoKick()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setId(3);
            builder.setTitle(getString(R.string.live_confirm_kick_other_device));
            builder.setTargetRequestCode(1);
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setTag(Boolean.valueOf(asHost));
            builder.build().showInActivity(this);
        } else {
            liveModel.kickOtherDevice(asHost);
        }
    }

    @Override
    public void onKickedByOtherDevice() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setId(4);
        builder.setTitle(getString(R.string.live_kicked_by_other_device_message));
        builder.setTargetRequestCode(2);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.hideCancel();
        ConfirmDialog dialog = builder.build();
        // While paused, the dialog is kept for onResumeFragments; confirming it with code 2
        // finishes the activity.
        if (isPaused()) {
            kickDialog = dialog;
        } else {
            dialog.showInActivity(this);
            kickDialog = null;
        }

        praiseBubbleView.stopBubbleAnimation(null);
    }

    @Override
    public void onKickOtherDeviceSuccess() {
        LoadingDialog.dismissCurrent();
    }

    @Override
    public void onKickOtherDeviceFailure(String message) {
        LoadingDialog.dismissCurrent();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        // The retry dialog reuses code 1, so confirming repeats the kick and cancelling gives up
        // and finishes.
        builder.setTitle(getString(R.string.live_retry_kick_other_device));
        builder.setTargetRequestCode(1);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.build().showInActivity(this);
    }

    @Override
    public void onOtherDeviceHost() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        // Code 7 finishes the activity and forces logout.
        builder.setId(8);
        builder.setTitle(getString(R.string.live_other_device_living));
        builder.setTargetRequestCode(7);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.hideCancel();
        builder.build().showInActivity(this);
    }

    @Override
    public void onConfirm(int code, Object extra) {
        // Target codes map as follows: 1 kicks the other device using the asHost extra, 2
        // finishes, 5 opens payment, 6 ends the link with notice and finishes, and 7 finishes and
        // forces logout.
        if (code == 1) {
            LoadingDialog.showForActivity(this, getString(R.string.dealing), 2);
            liveModel.kickOtherDevice(((Boolean) extra).booleanValue());
        } else if (code == 2) {
            finish();
        } else if (code == 5) {
            PayActivity.start(this);
        } else if (code == 6) {
            endLiveLink(true);
            finish();
        } else if (code == 7) {
            finish();
            liveModel.onForceLogout();
        }
    }

    @Override
    public void onCancel(int code) {
        // Declining to kick cancels the kick and leaves the screen.
        if (code == 1) {
            cancelKickOtherDevice();
            finish();
        }
    }

    /**
     * Show gift dialog
     */
    final void showGiftPopup() {
        // A window is needed to anchor the popup.
        final Window window = getWindow();
        if (window != null) {
            if (Config.INSTANCE.isAnonymous()) {
                WXEntryActivity.start(this, liveModel.isLiveValid(),
                        LoginStatHelper.AnonymousLoginFrom.GIFT_AUDIENCE);
            }
            else {
                // The first call fetches the gift list and resets withdraw; needInitGift then
                // stays false.
                if (needInitGift) {
                    giftModel.fetchGiftList();
                    payModel.resetWithdraw(hashCode());
                    needInitGift = false;
                }

                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.showToast(this, getString(R.string.http_error_no_network));
                    return;
                }

                initGiftPopup();
                // The rookie gift is highlighted once, after its animation ended, and both flags
                // are updated so it is not highlighted again.
                if (rookieGiftModel.isGiftShown() && rookieAnimationEnded) {
                    giftPopup.highlightRookieGift();
                    rookieGiftModel.setGiftShown(false);
                    UserPrefs.setHasHighlightRookieGift(this, true);
                }
                // Shown at the bottom of the decor view; the chat bar and chat list are hidden
                // while it is open.
                giftPopup.showAtLocation(window.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                hideChatBar();

                hideFragment(R.id.fragment_chat_list);
                LiveStatHelper.INSTANCE.reportClickGiftEntrance(watchLiveInfo.lid);
            }
        }
    }

    final void initGiftPopup() {
        // Created once. Dismissal and send clicks come back to this activity, and any banner
        // already loaded is applied.
        if (giftPopup == null) {
            giftPopup = new GiftPopupWindow(this);
            giftPopup.setOnDismissListener(new PopupDismissListener(this));
            giftPopup.setOnSendGiftClickListener(this);
            updateGiftBanner();
        }
    }

    /**
     * Inflate link user views on first use
     */
    private void initLinkViews() {
        // The stub is inflated on first use. All link views are wired, and the guest layout is
        // registered with the video controller.
        if (linkVideoContainer == null) {
            linkVideoContainer = ((ViewStub) findViewById(R.id.vs_link_video)).inflate().findViewById(
                    R.id.layout_link_video);

            linkUserAnimation = (LinkUserAnimationView) linkVideoContainer
                    .findViewById(R.id.view_link_user_animation);
            linkUserAnimation.setLinkUserAnimationListener(this);
            linkUserCover = (ImageView) linkVideoContainer.findViewById(R.id.iv_link_user_cover);
            linkUserPauseText = (TextView) linkVideoContainer
                    .findViewById(R.id.tv_link_user_pause);

            linkUserNickname = (TextView) linkVideoContainer
                    .findViewById(R.id.tv_link_user_nickname);
            linkUserNameLayout = linkVideoContainer.findViewById(R.id.layout_link_user_name);
            linkUserRank = (TextView) linkVideoContainer.findViewById(R.id.tv_link_user_rank);

            linkUserNickname.setOnClickListener(new ShowUserCardClickListener(this));

            linkEndView = (LinkEndView) linkVideoContainer.findViewById(R.id.view_link_end);

            guestVideoLayout = (VideoViewLayout) linkVideoContainer.findViewById(R.id.guest_video_view);

            guestVideoLayout.moveToTopOverlay();

            // Tagging the guest layout with the lid lets isGuestVideoMatching drop events from
            // another live.
            guestVideoLayout.setCurrentLid(watchLiveInfo.lid);

            videoStreamController.setGuestLayout(guestVideoLayout);
            endLinkButton = linkVideoContainer.findViewById(R.id.iv_end_link);
            endLinkButton.setOnClickListener(new ShowPanelClickListener(this));
            confirmEndLinkLayout = linkVideoContainer.findViewById(R.id.layout_confirm_end_link);
            View confirmEndLink = confirmEndLinkLayout.findViewById(R.id.tv_confirm_end_link);
            confirmEndLink.setOnClickListener(new NetworkCheckClickListener(this));
            TogglePanelClickListener togglePanel = new TogglePanelClickListener(this);
            confirmEndLinkLayout.findViewById(R.id.tv_cancel_end_live).setOnClickListener(
                    togglePanel);
            confirmEndLinkLayout.findViewById(R.id.tv_confirm_end_link_title).setOnClickListener(
                    togglePanel);
            previewLayout = (VideoPreviewLayout) linkVideoContainer
                    .findViewById(R.id.video_preview_layout);
            previewLayout.setListener(new CameraFailedListener(this));
            ConfirmCheckToggleButton tbFilter = (ConfirmCheckToggleButton) findViewById(R.id.tb_filter);
            ConfirmCheckToggleButton tbFlashLight = (ConfirmCheckToggleButton) findViewById(R.id.tb_flash_light);
            View ivSwitchCamera = findViewById(R.id.iv_switch_camera);
            menuMoreToggle = (ToggleButton) findViewById(R.id.tb_menu_more);
            View llMenuCamera = findViewById(R.id.ll_menu_camera);
            menuMoreToggle.setOnCheckedChangeListener(new CheckedVisibilityListener(this, llMenuCamera));
            // The preview is told whether the host video renders into a GLSurfaceView.
            boolean isGlSurface = hostVideoLayout.getVideoView() instanceof GLSurfaceView;
            Logger.info(TAG, "is GLSurfaceView: %b", isGlSurface);
            previewLayout.init(menuMoreToggle, tbFilter, tbFlashLight, llMenuCamera, ivSwitchCamera,
                    GPUImageFilterTools.FilterType.BEAUTY, true, LiveStatHelper.FilterFrom.LINK, isGlSurface);
        } else {
            // Later calls only rebind the lid and turn the filter toggle back on.
            guestVideoLayout.setCurrentLid(watchLiveInfo.lid);
            ((ConfirmCheckToggleButton) findViewById(R.id.tb_filter)).setChecked(true);
        }
    }

    @Override
    public void onMeSelectedAsLinkUser(UserInfo user, boolean animate) {
        // self become link user, show the link user container
        linkUser = user;
        if (sharePopup != null) {
            sharePopup.setSinaWeb(true);
        }

        // Entering link mode: the views are inflated, notices are turned off and low video quality
        // is applied. isLinkMode is set before updateJoinButton and showOverlayAgain read it, then
        // the popups close and the overlay is restored.
        if (!isLinkMode) {
            initLinkViews();
            mainHandler.removeCallbacks(guestVideoTimeoutTask);
            setNoticeEnabled(false);
            liveModel.applyLowVideoQuality();
            isLinkMode = true;
            guestVideoLayout.setVisibility(View.GONE);
            updateJoinButton();
            releaseLiveResources();
            showOverlayAgain();
            // linkUser is replaced by the user's own info; the passed user supplies only the
            // label.
            linkUser = userModel.getUserInfo();
            showLinkUserInfo(user);
            bottomBarAnimator.setDisplayedChild(0);
            controlsAnimator.setDisplayedChild(1);
            showLinkUserView();
            previewLayout.setVisibility(View.VISIBLE);
            previewLayout.reset();

            // Either plays the link animation or goes straight to its end handler, which starts
            // the link when it is ready.
            if (animate) {
                startLinkAnimation(user);
            } else {
                onLinkUserAnimationEnd();
            }
        } else if (!animate) {
            // A repeated selection while already linked, without animation, only reopens the mic.
            MediaUtil.openMic();
        }

    }

    private void updateJoinButton() {
        if (liveModel.isHandsUp()) {
            joinLiveButton.setImageResource(R.drawable.ic_join_live_leave);
        } else {
            joinLiveButton.setImageResource(R.drawable.ic_join_live_join);
        }
    }

    /**
     * start link
     */
    private void startLinkAnimation(UserInfo linkUser) {
        // The end button shows only for the viewer's own link; the name and rank stay hidden until
        // the animation ends.
        if (isLinkMode) {
            endLinkButton.setVisibility(View.VISIBLE);
        } else {
            endLinkButton.setVisibility(View.GONE);
        }
        this.linkUserNameLayout.setVisibility(View.GONE);
        linkUserRank.setVisibility(View.GONE);
        linkUserAnimation.startAnimation(linkUser);
    }

    private void showLinkUserInfo(UserInfo linkUser) {
        linkUserNickname.setText(linkUser.getNick());
        updateLinkUserRank();
        ImageLoader.loadImage(this, linkUser.getHeaderUrl(), linkUserCover);
    }

    private void updateLinkUserRank() {
        // Does nothing before the link views exist. Ranks 1 to 50 show as "No.N", so 7 gives
        // "No.7"; 0 and anything above 50 hide the label.
        if (null != linkUserRank) {
            int rank = liveModel.getUserRank(linkUser.getUid());
            if (0 != rank && rank <= 50) {
                linkUserRank.setText(String.format("No.%d", rank));
                linkUserRank.setVisibility(View.VISIBLE);
            } else {
                linkUserRank.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOtherSelectedAsLinkUser(UserInfo user, boolean animate) {
        Logger.info(TAG, "on other selected as link user, uid: %d, last link user: %d",
                user.getUid(), linkUser.getUid());

        // The views must exist before the container's visibility is checked.
        initLinkViews();

        // The same user, already shown, is not restarted.
        if (user.getUid() == linkUser.getUid() && linkVideoContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        LiveStatHelper.INSTANCE.reportWatchLink(user.getUid());
        mainHandler.removeCallbacks(guestVideoTimeoutTask);
        this.linkUser = user;
        setNoticeEnabled(true);
        // If this viewer was the link guest, that link is stopped first.
        if (isLinkMode) {
            stopLinkMode();
        }

        // The guest group id is set even for uid 0.
        videoStreamController.setGuestGroupId(user.getUid());

        // uid 0 means there is no link user
        if (user.getUid() != 0) {
            showLinkUserView();
            this.endLinkButton.setVisibility(View.GONE);
            guestVideoLayout.setVisibility(View.VISIBLE);
            showLinkUserInfo(user);
            if (animate) {
                startLinkAnimation(user);
            } else {
                onLinkUserAnimationEnd();
            }
        } else {
            // hide link user
            hideLinkUserView();
        }
    }

    @Override
    public void onOnlineCountChanged() {
        updateOnlineVisibility();
    }

    private void updateOnlineVisibility() {
        // At 1000 guests or more the bubbles animate continuously.
        if (liveModel.getGuestCount() >= 1000) {
            praiseBubbleView.setAlwaysAnimate(true);
        } else {
            praiseBubbleView.setAlwaysAnimate(false);
        }
    }

    @Override
    public void onLinkUserAnimationEnd() {
        Logger.info(TAG, "on link user animation end: %b", isLinkMode);
        // Own link: the end button and preview are shown and the cover removed, then the link may
        // start.
        if (isLinkMode) {
            endLinkButton.setVisibility(View.VISIBLE);
            linkUserCover.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);

            checkStartLink();
        } else {
            updateLinkUserView();

            // state 0: guest video not started yet
            if (guestVideoLayout.getVideoState() == 0) {
                // The loading text is shown while the guest video has not started.
                linkUserCover.setVisibility(View.VISIBLE);
                linkUserPauseText.setVisibility(View.VISIBLE);
                linkUserPauseText.setText(R.string.live_link_user_video_loading);
            }
        }

        linkUserNameLayout.setVisibility(View.VISIBLE);
        updateLinkUserRank();
    }

    private void checkStartLink() {
        Logger.info(TAG, "check start link live, has started: %b, me selected: %b, is link user: %b, is link ready: %b, is animating: %b",
                linkStarted, menuMoreToggle, liveModel.isSelfLinkUser(), linkReady,
                isLinkAnimating());

        // Starts only once and only for the own link, after onLinkReady and after the animation.
        // Both onLinkReady and onLinkUserAnimationEnd call this, so whichever comes last starts
        // it.
        if (!linkStarted && isLinkMode && liveModel.isSelfLinkUser() && linkReady && !isLinkAnimating()) {

            // Encoding is paused before the link is joined.
            MediaUtil.pauseEncode();
            liveModel.joinLiveLink();

            // When paused, the camera and mic start is deferred to onResumeFragments, and the host
            // is told the guest is in the background.
            if (isPaused()) {
                resumeCameraFlag = true;
                liveModel.notifyHostBackground();
            } else {
                previewLayout.startFrontCamera();
                MediaUtil.openMic();
            }
            // linkReady is consumed so a later call does not start again.
            linkStarted = true;
            linkReady = false;
        }
    }

    @Override
    public void onCancelLinkSuccess() {
        if (sharePopup != null) {
            sharePopup.setSinaWeb(false);
        }
        if (isLinkMode) {
            stopLinkMode();
            hideLinkUser();
        }
    }

    @Override
    public void onCancelLinkFailure(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onLinkFailure() {
        if (isLinkMode) {
            resetLinkUser(false);
        }
    }

    @Override
    public void onLinkUserBackground() {
        onLinkUserPaused();
    }

    @Override
    public void onLinkUserForeground() {
    }

    @Override
    public void onLinkReady() {
        if (isLinkMode) {
            linkReady = true;
            checkStartLink();
        }
    }

    // Cancels the link on the model, then leaves link mode.
    private void endLiveLink(boolean notifyOther) {
        Logger.info(TAG, "end live link");
        liveModel.cancelLiveLink(notifyOther);
        stopLinkMode();
    }

    // Cancels the link on the model but stays in link mode; the label, rank and end button come
    // back.
    void resetLinkUser(boolean notifyOther) {
        liveModel.cancelLiveLink(notifyOther);
        linkUserAnimation.reset();
        confirmEndLinkLayout.setVisibility(View.GONE);
        linkUserNameLayout.setVisibility(View.VISIBLE);
        updateLinkUserRank();
        endLinkButton.setVisibility(View.VISIBLE);
    }

    private void stopLinkMode() {
        // Acts only in link mode; linkStarted is cleared either way.
        if (isLinkMode) {
            isLinkMode = false;
            previewLayout.stopCamera();
            previewLayout.resetControls();
            previewLayout.setVisibility(View.GONE);
            MediaUtil.disconnectMic();
            MediaUtil.closeMic();
            liveModel.endLiveLink();

            controlsAnimator.setDisplayedChild(0);
            setNoticeEnabled(true);
        }
        linkStarted = false;
    }

    @Override
    public void onLinkUserCancel() {
        Logger.info(TAG, "on link user leave");
        if (isLinkMode) {
            stopLinkMode();
        }

        // The end view plays only if the container is showing.
        if (null != linkVideoContainer && linkVideoContainer.getVisibility() == View.VISIBLE) {
            hideLinkUser();
        }
    }

    final void hideLinkUserView() {
        // Does nothing before inflation. The chat list gets its normal right spacing back and
        // scrolls to its end after the resize.
        if (null != linkVideoContainer) {
            Logger.info(TAG, "do hide link user ");
            chatListRightSpace.getLayoutParams().width = getResources().getDimensionPixelSize(
                    R.dimen.live_chat_list_right_space_normal);
            chatListRightSpace.requestLayout();

            getChatListFragment().scrollToBottom();

            guestVideoLayout.setVisibility(View.GONE);
            linkVideoContainer.setVisibility(View.GONE);
            praiseBubbleView.setBaseAlpha(1);
            linkUserHidden = false;
        }
    }

    private void showLinkUserView() {
        Logger.info(TAG, "do show link user ");
        initLinkViews();
        // Stops a fade started by hideLinkUser so it does not finish while the container is being
        // shown again.
        if (linkVideoContainer.animate() != null) {
            linkVideoContainer.animate().cancel();
        }
        if (linkVideoContainer.getAnimation() != null) {
            linkVideoContainer.clearAnimation();
        }
        // Widens the right spacer so the chat list leaves room for the guest window.
        chatListRightSpace.getLayoutParams().width = getResources().getDimensionPixelSize(
                R.dimen.live_chat_list_right_space_with_link_user);
        chatListRightSpace.requestLayout();

        getChatListFragment().scrollToBottom();

        linkVideoContainer.setVisibility(View.VISIBLE);
        confirmEndLinkLayout.setVisibility(View.GONE);
        linkUserNameLayout.setVisibility(View.VISIBLE);
        linkUserCover.setVisibility(View.VISIBLE);
        praiseBubbleView.setBaseAlpha(0.5f);
        linkUserPauseText.setVisibility(View.GONE);
        linkUserHidden = false;
    }

    /**
     * Show the link end view, then fade out the link user container
     */
    private void hideLinkUser() {
        Logger.info(TAG, "hide link user container");
        // Runs once per visible container: the link end view is shown and the controls hidden. The
        // container then fades to alpha 0 over one second after a two-second delay, and
        // ViewHideAnimatorListener handles the end.
        if (linkVideoContainer.getVisibility() == View.VISIBLE && !linkUserHidden) {
            linkUserHidden = true;
            linkUserAnimation.reset();
            endLinkButton.setVisibility(View.GONE);
            linkEndView.setVisibility(View.VISIBLE);
            linkEndView.setLinkUser(linkUser);
            confirmEndLinkLayout.setVisibility(View.GONE);
            guestVideoLayout.setVisibility(View.GONE);
            linkUserPauseText.setVisibility(View.GONE);
            linkUserCover.setVisibility(View.VISIBLE);
            linkUserNameLayout.setVisibility(View.GONE);
            linkUserRank.setVisibility(View.GONE);
            linkUserHidden = true;
            linkVideoContainer.animate().setStartDelay(2000L)
                    .alpha(0)
                    .setDuration(ONE_SECOND_MILLIS)
                    .setListener(new ViewHideAnimatorListener(this))
                    .start();
        }
    }

    @Override
    public void onLinkUserKicked() {
        Logger.info(TAG, "on link user kicked");
        if (isLinkMode) {
            stopLinkMode();
        }
        hideLinkUser();
    }

    @Override
    public void onVideoQualityChanged() {

        // Applies the selector's current choice to the model.
        if (this.videoQualityLayout.isLowVideoQualitySelected()) {
            liveModel.setWatchLiveLowQuality();
        } else {
            liveModel.setWatchLiveHighQuality();
        }
    }

    @Override
    public void onVideoQualitySelectedLow(boolean low) {
        if (low) {
            liveModel.setWatchLiveLowQuality();
        } else {
            liveModel.setWatchLiveHighQuality();
        }
    }

    private void initWatchLiveInfo() {
        watchLiveInfo = (WatchLiveInfo) getIntent().getSerializableExtra(EXTRA_WATCH_LIVE_INFO_KEY);

        // A missing extra becomes a placeholder with an empty lid; a missing host becomes an empty
        // UserInfo.
        if (watchLiveInfo == null) {
            // init empty live info
            watchLiveInfo = new WatchLiveInfo(new UserInfo(), 0, "", "");
        } else if (watchLiveInfo.hostUser == null) {
            watchLiveInfo.hostUser = new UserInfo();
        }
        afterInfoInit();
    }

    private void afterInfoInit() {
    }

    @Override
    public void onVideoQualityExpand() {

    }

    @Override
    public void onVideoQualityCollapse() {

    }

    private void initBackgroundViews() {

        sensitiveWordFilter = SensitiveWordHelper.getInstance(this);
        // The backgrounds are added to the root at full width and one screen high, then parked
        // above and below. liveEndObserver is created once and registered with NotificationCenter.
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        topBackground = new ImageView(this);
        bottomBackground = new ImageView(this);
        RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);

        topBackground.setLayoutParams(topLp);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);

        bottomBackground.setLayoutParams(bottomLp);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        rootLayout.addView(topBackground, topLp);
        rootLayout.addView(bottomBackground, bottomLp);
        bottomBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        topBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

        topBackground.setTranslationY(-screenHeight);
        bottomBackground.setTranslationY(screenHeight);

        if (liveEndObserver == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_guest_live_end);
            liveEndObserver = new GuestLiveEndView(this, viewStub);
            NotificationCenter.INSTANCE.addObserver(liveEndObserver);
        }

        // Loads the neighbours through the main handler.
        refreshLiveList();
    }

    private void resizeBackground(int height) {
        // Rebuilds the layout params and re-parks the backgrounds at a new height; it does nothing
        // before initBackgroundViews has created them.
        if (null == topBackground || null == bottomBackground)
            return;
        RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);

        topBackground.setLayoutParams(topLp);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);

        bottomBackground.setLayoutParams(bottomLp);
        screenHeight = height;
        topBackground.setTranslationY(-screenHeight);
        bottomBackground.setTranslationY(screenHeight);
    }

    final void exitActivity() {
        WatchLiveActivity.this.finish();
    }

    @Override
    public void finish() {
        // Releases the observers, stream listener, video and camera registration, and leaves the
        // room if the layout had been built, before the base finish.
        if (liveEndObserver != null) {
            NotificationCenter.INSTANCE.removeObserver(liveEndObserver);
        }

        liveModel.removeLiveStreamListener(this);

        if (praiseBubbleView != null) {
            praiseBubbleView.stopBubbleAnimation("");
        }

        if (null != videoStreamController) {
            videoStreamController.release();
        }
        if (null != previewLayout) CameraController.INSTANCE.unregister(previewLayout);

        // clear live
        if (entranceShowView != null) {
            cleanupLive(0);
        }

        super.finish();
    }

    final void refreshLiveList() {
        // Posted rather than run, so it executes after the current main-thread work.
        mainHandler.post(new LoadHostAvatarsRunnable(this));
    }

    @Override
    public void onFansIntimacyValueUpdate(long value) {
        updateIntimacy(value, false);
    }

    @Override
    public void onLiveShowStop(List<String> lids) {
        checkLiveShowStop(lids);
    }

    // Refreshes only when both neighbours exist and one of them is among the stopped lids.
    private void checkLiveShowStop(List<String> lids) {
        // refresh list and references
        if (prevLiveInfo != null && nextLiveInfo != null
                && liveModel.containsAny(lids, prevLiveInfo.lid, nextLiveInfo.lid)) {
            refreshLiveList();
        }
    }

    private boolean canSwitchLive() {
        return canScroll && !isLinkMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures are not fed while an animation runs. onTouch returns true so it keeps receiving
        // the rest of the gesture.
        if (!isAnimating) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch closes the camera menu.
                if (menuMoreToggle != null) {
                    menuMoreToggle.setChecked(false);
                }
                hasMoved = true;
                hasScrolled = false;
                // Scrolling needs more than a second since the last join and a start outside the
                // top and bottom bands. With a 100 px band on a 1920 px screen, a touch at y 50 or
                // 1850 cannot scroll.
                canScroll = System.currentTimeMillis() - lastJoinTime > ONE_SECOND_MILLIS;

                if (event.getRawY() <=
                        (getResources().getDimensionPixelSize(R.dimen.live_top_view_height))
                        || event.getRawY() >= screenHeight -
                        (getResources().getDimensionPixelSize(R.dimen.live_top_view_height))) {
                    canScroll = false;
                }
                if (isAnimating) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag toward a missing neighbour snaps back at once, without animation, and
                // shows a toast.
                if (scrollOffset > 0 && prevLiveInfo == null) {
                    ToastUtil.showToast(getActivityContext(), getString(R.string.live_no_more));
                    scrollOffset = 0;
                    topBackground.setTranslationY(-screenHeight);
                    bottomBackground.setTranslationY(screenHeight);
                    currentLiveLayout.setTranslationY(0);
                } else if (scrollOffset < 0 && nextLiveInfo == null) {
                    ToastUtil.showToast(getActivityContext(), getString(R.string.live_no_more));
                    scrollOffset = 0;
                    topBackground.setTranslationY(-screenHeight);
                    bottomBackground.setTranslationY(screenHeight);
                    currentLiveLayout.setTranslationY(0);
                } else if (Math.abs(scrollOffset) >= getResources().getDimensionPixelSize(
                                                                                                 R.dimen.live_scroll_default_height)) {
                    // Beyond the default distance, the bulletin is cleared and the switch
                    // animation runs; a smaller drag that is not zero animates back.
                    bulletinBoardText.setText("");
                    animateScrollUp();
                } else if (scrollOffset != 0) {
                    animateScrollBack();
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onHandUpSuccess() {
        // Hand state comes from liveModel, so the button is refreshed after both success and
        // failure.
        updateJoinButton();
    }

    @Override
    public void onHandUpFailure(int result, String errorMessage) {
        updateJoinButton();
    }

    @Override
    public void onHandDownSuccess() {
        updateJoinButton();
    }

    @Override
    public void onHandDownFailure(String failureMsg) {
        updateJoinButton();
    }

    @Override
    public void onShareIconTextStart() {
        refreshShareIcon();
    }

    @Override
    public void onShareIconTextStop() {
        refreshShareIcon();
    }

    final void refreshShareIcon() {
        ShareInfo info = liveModel.getShareIconInfo();
        // Without a server icon the local icon is used, egg variant or default. The default path
        // also resets the popup title and shows the daily red points.
        if (null == info || TextUtils.isEmpty(info.getShareIcon())) {
            shareIcon.setVisibility(View.GONE);
            shareIcon2.setVisibility(View.GONE);
            if (hasShareEgg) {
                innerShareIcon.setImageResource(R.drawable.share_with_egg);
                innerShareIcon2.setImageResource(R.drawable.share_with_egg);
            } else {
                if (null != innerShareIcon) {
                    innerShareIcon.setImageResource(R.drawable.ic_live_share);
                }
                if (null != innerShareIcon2) {
                    innerShareIcon2.setImageResource(R.drawable.ic_live_share);
                }
                if (sharePopup != null) {
                    sharePopup.setTitle(getString(R.string.share_to));
                }
                if (AppPreferences.getShareRedPointTime(this) < DateHelper.getTodayStartMillis()) {
                    shareRedPoint.setVisibility(View.VISIBLE);
                    shareRedPoint2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With a server icon, its image is shown over a transparent local icon, the red points
            // are hidden and the popup title comes from the share text.
            if (null != innerShareIcon && null != shareIcon) {
                shareIcon.showImage(info.getShareIcon());
                shareIcon.setVisibility(View.VISIBLE);
                shareRedPoint.setVisibility(View.GONE);
                innerShareIcon.setImageResource(R.color.transparent);
            }
            if (null != innerShareIcon2 && null != shareIcon2) {
                shareIcon2.showImage(info.getShareIcon());
                shareIcon2.setVisibility(View.VISIBLE);
                innerShareIcon2.setImageResource(R.color.transparent);
                shareRedPoint2.setVisibility(View.GONE);
            }
            if (sharePopup != null) {
                sharePopup.setTitle(liveModel.getShareIconInfo().getShareText());
            }
        }
    }

    @Override
    public void onGetIconPush() {
        updateGiftIcons();
    }

    @Override
    public void onGetGiftBanner() {
        updateGiftBanner();
    }

    private void updateGiftBanner() {
        if (giftPopup != null) {
            giftPopup.setGiftBanner();
        }
    }

    private void updateGiftIcons() {
        GiftMessageIcons icons = giftModel.getBanner();
        // A banner with status and an image shows the remote icon and clears the button image;
        // otherwise the default gift drawable returns.
        if (icons != null && icons.status && !TextHelper.isEmpty(icons.imgUrl)) {
            if (giftListButton != null && giftListIcon != null) {
                giftListIcon.showImage(icons.imgUrl);
                giftListIcon.setVisibility(View.VISIBLE);
                giftListButton.setImageDrawable(null);
            }
            if (giftListButton2 != null && giftListIcon2 != null) {
                giftListIcon2.showImage(icons.imgUrl);
                giftListIcon2.setVisibility(View.VISIBLE);
                giftListButton2.setImageDrawable(null);
            }
        } else {
            if (giftListButton != null) {
                giftListButton.setImageResource(R.drawable.ic_live_gift);
                giftListIcon.setVisibility(View.GONE);
            }
            if (giftListButton2 != null) {
                giftListButton2.setImageResource(R.drawable.ic_live_gift);
                giftListIcon2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNoBalance() {
        showNoBalanceDialog();
        if (giftPopup != null) {
            giftPopup.turnToNormalMode();
        }
    }

    @Override
    public void onHotRateChanged(GiftRate rate) {
        // A larger total replaces the value; otherwise only the increment is added. With 500
        // shown, a total of 520 sets 520, while a total of 480 with increment 5 gives 505.
        if (rate.getAnchorTotalRate() > intimacyView.getValue()) {
            updateIntimacy(rate.getAnchorTotalRate(), false);
        } else {
            updateIntimacy(rate.getIncRate(), true);
        }
    }

    private void updateIntimacy(long value, boolean add) {
        // Whichever path runs, the view's resulting value is stored as liveModel's hot rate.
        if (add) {
            intimacyView.addValue(value);
        } else {
            intimacyView.setValue(value);
        }
        liveModel.setHotRate(intimacyView.getValue());
    }

    @Override
    public void onLeaveLiveRoom() {
        resetChatAndGifts();
        entranceShowView.cancel();
    }

    void hideTopViews(boolean hide) {
        topViewsLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        entranceShowView.setVisibility(!hide ? View.VISIBLE : View.GONE);
    }

    final void setControlsVisible(boolean visible) {
        controlsAnimator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void themeSkinBeginAct() {
        refreshThemeBubbles();
    }

    private void refreshThemeBubbles() {
        // The bubbles change when the live title carries the current topic's hashtag.
        String topicName = themeSkinManager.topicNotice.topicName;
        boolean result = TextHelper.hasHashTag(liveModel.getLiveTitle(), topicName);

        praiseBubbleView.changeBubblesImage(result);
    }

    @Override
    public void ThemeTopicChanged() {
        refreshThemeBubbles();
    }

    @Override
    public void onNetworkStatusChanged(String netStatus) {
        showNetworkWarning(netStatus);
    }

    private void showNetworkWarning(String netStatus) {
        // Warns when connected over anything other than the "WIFI" status string.
        if (NetworkUtils.isNetworkAvailable()
                && !TextHelper.isSameString("WIFI", netStatus)) {
            ToastUtil.showReusableToast(this, R.string.live_guest_not_wifi_warning);
        }
    }

    @Override
    public void onVideoLinkServerReject() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        ConfirmDialog d = builder.setTitle(getString(R.string.live_video_server_reject))
                .setConfirmText(getString(R.string.dialog_got_it)).hideCancel().build();
        d.setListener(new ConfirmDialogCallback(this));
        d.showInActivity(this);
    }

    @Override
    public void onUserBalanceChanged(int balance, int change) {
        if (null != giftPopup) {
            giftPopup.setBalance(balance);
        }
    }

    @Override
    public void onSendBulletinSuccess() {
    }

    @Override
    public void onSendBulletinFailure(int errorCode, String reason) {
    }

    @Override
    public void onPushBulletinInfo(final MessageSource bulletin) {
        // Posted to the main handler so the text update runs on the main looper.
        mainHandler.post(new BulletinTextRunnable(this, bulletin));
    }

    @Override
    public void doShare(int type) {
        // 199: share inside the app
        if (type == 199) {
            if (NetworkUtils.isNetworkAvailable()) {
                liveModel.innerShare();
            } else {
                ToastUtil.showToast(this, noNetworkTip());
            }
        } else {
            // Other share types load the host avatar to build the share; an OutOfMemoryError is
            // reported through onShareError.
            try {
                shareLive(type, watchLiveInfo.lid, liveModel.getLiveTitle());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                onShareError(type, getString(R.string.toast_share_fail), hashCode());
            }
        }
        // The popup closes and the attempt is reported for every share type.
        sharePopup.dismiss();
        LiveShareStatistics.reportGuestShare(watchLiveInfo.lid, liveModel.getHostUid(), type);
    }

    @Override
    public void onShareSuc(int type, int randType) {
        ToastUtil.showToast(this, getString(R.string.toast_share_success));
        LiveShareStatistics.reportGuestShareSuccess(watchLiveInfo.lid, liveModel.getHostUid(), type);
        shareModel.reportShare(watchLiveInfo.lid, type);
        hasShared = true;

        if (isLinkMode) {
            LiveStatHelper.INSTANCE.reportLinkUserShareInLiveSuccess(type);
        }
    }

    @Override
    public void onShareError(int type, String message, int errorReason) {
        // Messages equal to ShareSdkUtil.getPlatformName(25) are not shown.
        if (!TextHelper.isSameString(message, ShareSdkUtil.getPlatformName(25))) {
            ToastUtil.showToast(this, message);
        }
    }

    private void shareLive(int shareFlag, String lid, String title) {
        // ShareImageTarget2 receives the avatar bitmap together with the host, lid and share flag.
        final UserInfo userInfo = liveModel.getHostUser();
        ImageLoader.loadBitmap(this, userInfo.getHeaderUrl(),
                new ShareImageTarget2(this, userInfo, lid, shareFlag));
    }

    public Bitmap getSnapshot() {
        // Returns null when there is no host frame.
        Bitmap mainBitmap = hostVideoLayout.getSnapShot();
        Bitmap mainView = FileUtil.captureScreenshot(this);
        Bitmap snapShot = null;
        if (mainBitmap == null) {
            snapShot = null;
        } else {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            int bitMapWidght = mainBitmap.getWidth();
            int bitMapHeight = mainBitmap.getHeight();

            Matrix matrix = new Matrix();
            // Scales the host frame to the screen; 540x960 on a 1080x1920 screen gives 2.0 both
            // ways.
            float scaleW = screenWidth / ((float) bitMapWidght);
            float scaleH = screenHeight / ((float) bitMapHeight);

            matrix.postScale(scaleW, scaleH);

            snapShot = Bitmap.createBitmap(mainBitmap, 0, 0, bitMapWidght, bitMapHeight, matrix,
                    true);
            mainView.setHasAlpha(true);
            Canvas canvas = new Canvas(snapShot);
            Paint paint = new Paint();

            // A guest frame is drawn at the link stub's screen position, and the window capture is
            // drawn on top of everything.
            if (guestVideoLayout != null) {
                Bitmap videoShot = guestVideoLayout.getSnapShot();
                if (videoShot != null) {
                    View guestVideoFragment = findViewById(R.id.vs_link_video);
                    int location[] = new int[2];
                    guestVideoFragment.getLocationOnScreen(location);
                    canvas.drawBitmap(videoShot, location[0], location[1], paint);
                }
            }
            canvas.drawBitmap(mainView, 0, 0, paint);
        }
        return snapShot;
    }

    @Override
    public void reportWithLiveSnapshot(String reason) {
        Bitmap bitmap = getSnapshot();

        if (bitmap == null) {
            ToastUtil.showToast(getActivityContext(), R.string.live_snapshot_error);
        } else {
            // Uploads the snapshot, chains LiveQueryFunc with the reason, and handles the outcome
            // on the main thread.
            httpClient.uploadImage("mobilereportpic", bitmap) //
                      .flatMap(new LiveQueryFunc(this, reason)) //
                      .observeOn(AndroidSchedulers.mainThread()) //
                      .subscribe(new ReportResultAction(this), new ReportErrorAction(this));
        }
    } // reportWithLiveSnapshot

    public void addLeaveListener(LeaveRoomListener listener) {
        leaveListeners.add(listener);
    }

    public void removeLeaveListener(LeaveRoomListener listener) {
        leaveListeners.remove(listener);
    }

    private LiveChatListFragment getChatListFragment() {
        // Looked up once, then cached.
        if (null == chatListFragment) {
            chatListFragment = (LiveChatListFragment) findFragment(R.id.fragment_chat_list);
        }
        return chatListFragment;
    }

    @Override
    public void onSendGiftClick() {
        if (isLinkMode) {
            LiveStatHelper.INSTANCE.reportHonoredGuestSendGift(liveModel.getLid());
        }
    }

    private void animateScrollUp() {
        Logger.info(TAG, "canScroll----->" + " " + canScroll);

        if (canSwitchLive()) {
            // The direction follows the sign of the offset. A non-negative offset brings the
            // bottom background from its current place to 0 while the live slides to
            // −screenHeight; a negative one mirrors this. With a 1920 screen and offset 400:
            // bottom 1520→0, live −400→−1920, over 250 ms.
            final ImageView view = scrollOffset >= 0 ? bottomBackground : topBackground;
            final ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(
                            view,
                            "translationY",
                            (scrollOffset >= 0 ? screenHeight - scrollOffset : -screenHeight
                                    - scrollOffset), 0)
                    .setDuration(QUARTER_SECOND_MILLIS);
            final ObjectAnimator objectAnimator2 = ObjectAnimator
                    .ofFloat(currentLiveLayout, "translationY", -scrollOffset,
                            scrollOffset >= 0 ? -screenHeight : screenHeight)
                    .setDuration(QUARTER_SECOND_MILLIS);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator2).with(objectAnimator);
            // TransitionAnimatorListener, attached to the background animator, handles the end of
            // the switch.
            objectAnimator.addListener(new TransitionAnimatorListener(this, view));
            animatorSet.start();
        }
    }

    private void animateScrollBack() {
        if (canSwitchLive()) {
            float fromOffset;
            float toOffset;
            ImageView view;
            // The live jumps back to 0 while the exposed background slides to its parking place;
            // scrollOffset is reset at once.
            if (scrollOffset > 0) {
                view = bottomBackground;
                fromOffset = screenHeight - scrollOffset;
                toOffset = screenHeight;
            } else {
                view = topBackground;
                fromOffset = -screenHeight - scrollOffset;
                toOffset = -screenHeight;
            }
            currentLiveLayout.setTranslationY(0);
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                    "translationY", fromOffset, toOffset)
                    .setDuration(QUARTER_SECOND_MILLIS);
            objectAnimator.addListener(new LayerAnimatorListener(view));
            objectAnimator.start();
            scrollOffset = 0;
        }
    }

    @Override
    public void onSensitiveFound() {
        handleSensitiveText();
    }

    @Override
    public void onEntranceShowUserQuitChannel(long uuid) {
        entranceShowView.cancel(uuid);
    }

    @Override
    public void showEntranceShow(ScrollEntry info) {
        Logger.info(TAG, "showEntranceShow");
        // The entrance animation stops at the host card's right edge.
        info.showInfo.stopX = hostCardView.getRight();
        entranceShowView.enter(info);
    }

    private void clearPendingTasks() {
        mainHandler.removeCallbacks(tipTask);
        mainHandler.removeCallbacks(delayedShowTask);
        followTipText.setVisibility(View.GONE);
    }

    @Override
    public void followSomeBodySuccess(long uid, int result, String requestTime) {
        // Following the host cancels the follow tip; a non-empty request time refreshes host info
        // without the egg.
        if (uid == liveModel.getHostUid()) {
            clearPendingTasks();
            followTipText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(requestTime)) {
            fetchHostInfo(false);
        }
    }

    @Override
    public void followSomeBodyFailed(long uid, String errorDesc, int result, int followSource) {
    }

    @Override
    public void onSearchTopicLiveSuc(List<LiveItem> searchResultList, boolean currentList, int newListSize, int totalListSize) {
        // Search results replace the swipe list, and the neighbours are reloaded.
        liveModel.setWatchLives(searchResultList);
        refreshLiveList();
    }

    @Override
    public void onSearchTopicLiveFail(int errCode, String reason, int pageIndex) {
    }

    @Override
    public void onFindAllFail(int errCode, String errorDesc) {
    }

    @Override
    public void onFindAllSuc(List<LiveItem> searchResultList) {
        liveModel.setWatchLives(searchResultList);
        refreshLiveList();
    }

    @Override
    public void hasSetAdmin() {
        ToastUtil.showToast(getActivityContext(), R.string.you_has_set_manager);
    }

    @Override
    public void hasCancelAdmin() {
        ToastUtil.showToast(getActivityContext(), R.string.you_has_cancel_manager);
    }

    // resets the follow tip counter once per day and schedules the follow tip
    private void checkShareReminder() {
        // A stored date of 0, or one on a different day, month or year, resets the count. A stored
        // 23:50 on the 1st checked at 00:10 on the 2nd resets it.
        long showDate = AppPreferences.getShowFollowTipDate(getActivityContext());
        if (showDate == 0) {
            AppPreferences.setShowFollowTipDate(getActivityContext(),
                    System.currentTimeMillis());
            AppPreferences.setShowFollowTipCount(getActivityContext(), 0);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            Calendar showTime = Calendar.getInstance();
            showTime.setTimeInMillis(showDate);
            if (calendar.get(Calendar.DAY_OF_MONTH) != showTime.get(Calendar.DAY_OF_MONTH)
                    || calendar.get(Calendar.MONTH) != showTime.get(Calendar.MONTH)
                    || calendar.get(Calendar.YEAR) != showTime.get(Calendar.YEAR)) {
                AppPreferences.setShowFollowTipDate(getActivityContext(),
                        System.currentTimeMillis());
                AppPreferences.setShowFollowTipCount(getActivityContext(), 0);
            }
        }
        // The tip is scheduled only when the host is not followed yet and today's count is below
        // three.
        if (!liveModel.isFollowed()
                && AppPreferences.getShowFollowTipCount(getActivityContext()) < MAX_TIP_COUNT) {
            mainHandler.postDelayed(tipTask, THIRTY_SECONDS_MILLIS);
        }
    }

    private void showShareEgg(String rewardUrl) {
        // An empty URL means no egg.
        if (!TextUtils.isEmpty(rewardUrl)) {
            Logger.info(TAG, "show share egg url = " + rewardUrl);
            (new HostEggDialog.Builder()).setPhotoData(rewardUrl)
                    .setChannel(HostEggDialog.SHARE_EGG).build().showInActivity(this);
            LiveStatHelper.INSTANCE.reportSeeSurprisePhoto("SHARE", rewardUrl);
            fetchHostInfo(true);
        } else {
            Logger.info(TAG, "innerShare suc with out egg");
        }
    }

    private void fetchHostInfo(boolean showEgg) {
        // Results go to ShareStatusAction or ShareStatusErrorAction on the main thread, each given
        // showEgg.
        liveModel.loadAnchorEggInfo(liveModel.getHostUid(), true) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(new ShareStatusAction(this, showEgg), new ShareStatusErrorAction(this, showEgg));
    }

    @Override
    public void onLiveGetShareInfoSuccess(ShareInfo2 shareInfo) {
        // needShareInfo and the bubble time are set only when the guide view exists.
        if (null != shareGuideView) {
            shareGuideView.setShareInfo(shareInfo);
            needShareInfo = false;
            AppPreferences.setShareBubbleTime(WatchLiveActivity.this,
                    System.currentTimeMillis());
        }
    }

    @Override
    public void onLiveGetShareInfoFail(int recode, String desc) {
    }

    @Override
    public void onGetWeeklyIntimacySuccess(RichFansInfo2 perWeekHotRank) {
        if (perWeekHotRank != null) {
            liveModel.updateGiftRankValues(perWeekHotRank.getFansList());
        }

    }

    @Override
    public void onGetWeeklyIntimacyListFailed(int recode, String desc) {
    }

    // Uses a hardware layer during the animation when acceleration is on, and sets isAnimating. A
    // cancel is handled as an end, so the flag and layer are reset in both cases.
    private class LayerAnimatorListener implements Animator.AnimatorListener {
        public final View view;

        LayerAnimatorListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            WatchLiveActivity.this.isAnimating = true;
            if (DeviceUtil.isHardwareAccelerated()) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            WatchLiveActivity.this.isAnimating = false;
            if (DeviceUtil.isHardwareAccelerated()) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    private void refreshActivityEntrance() {
        GiftIconView activityEntrance = (GiftIconView) findViewById(R.id.iv_activity_entrance);
        GiftIconView activityEntrance2 = (GiftIconView) findViewById(R.id.iv_activity_entrance2);
        ActivityInfo2 info = liveModel.getActivityInfo();
        // An empty URL leaves the current images unchanged.
        String entranceUrl = info == null ? "" : info.getEntranceUrl();
        if (!TextHelper.isEmpty(entranceUrl)) {
            if (null != activityEntrance) activityEntrance.showImage(entranceUrl);
            if (null != activityEntrance2) activityEntrance2.showImage(entranceUrl);
        }
    }

    @Override
    public void onActivityChanged(boolean isOpen) {
        refreshActivityEntrance();
        final View activityView1 = findViewById(R.id.iv_activity_entrance);
        final View activityView2 = findViewById(R.id.iv_activity_entrance2);
        if (isOpen) {
            activityView2.setVisibility(View.VISIBLE);
            activityView1.setVisibility(View.VISIBLE);
        } else {
            activityView1.setVisibility(View.GONE);
            activityView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnect() {
        rookieGiftModel.rearrangeGift();
    }

    @Override
    public void onDisconnect() {
    }

    final void showRookieGift() {
        // Any earlier countdown is cancelled first, so only one is pending.
        RxUtils.unsubscribe(rookieGiftTimer);

        if (rookieGift == null) {
            Logger.error(TAG, "show rookie gift with null");
            return;
        }
        final RookieGift gift = rookieGift;
        rookieGiftPending = false;

        int countDown = gift.getCountDown();
        // A negative countdown defaults to 5 seconds, so −1 waits 5.
        if (countDown < 0) {
            countDown = 5;
        }
        Logger.info(TAG, "showRookieGift in %d secs", countDown);
        // No observeOn is applied, so RookieGiftAction receives the tick on the timer's default
        // scheduler.
        rookieGiftTimer = Observable
                .timer(countDown, TimeUnit.SECONDS)
                .subscribe(new RookieGiftAction(this, gift), RxUtils.errorAction(TAG));
    }

    private boolean isPopupShowing(PopupWindow popup) {
        return popup != null && popup.isShowing();
    }

    @Override
    public void onDrawRookieGiftSuccess(RookieGift gift) {
        // The gift is shown now if ready, or kept pending for showOverlayAgain.
        rookieGift = gift;
        rookieGiftDrawn = true;
        if (rookieGiftReady) {
            showRookieGift();
        } else {
            rookieGiftPending = true;
        }
    }

    @Override
    public void onDrawRookieGiftFailed(int errorCode, String errorDesc) {
        // Asks again after failures one to three; the fourth failure stops the attempts.
        rookieGiftFailCount++;
        if (rookieGiftFailCount < 4) {
            showRookieGiftDelayed();
        }
    }

    @Override
    public void rearrangeRookieGift() {
        giftModel.pinLuckGiftToFront();
    }

    @Override
    public void rearrangeNormalUserGift() {
        giftModel.unpinLuckGift();
    }

    @Override
    public void onRookieGiftAnimationEnd() {
        rookieAnimationEnded = true;

        // Remembers the rookie gift as selected, and refreshes the cached gift's show time only
        // while the screen is active.
        AppPreferences.setSelectedGiftId(this, rookieGift.getId());
        RookieGift pending = rookieGiftModel.getCachedRookieGift();
        if (pending != null && !isPaused()) {
            pending.setShowTime(System.currentTimeMillis());
            rookieGiftModel.cacheRookieGift(pending);
        }

        // A live ended by the host gets a toast. Otherwise the board opens automatically, once
        // ever, when no other popup or tip is showing; if one is showing, a toast appears instead.
        if (liveEndingByHost) {
            ToastUtil.showToast(this, R.string.rookie_gift_end_live_toast);
        } else if (!isPopupShowing(handsUpPopup) &&
                !isPopupShowing(sharePopup) &&
                !isTipShown) {
            if (!UserPrefs.hasAutoShowGiftBoard(this)) {
                showGiftPopupAfterRookie();
            }
        } else {
            ToastUtil.showToast(this, R.string.rookie_gift_pop_window_is_showing);
        }
    }

    private void showGiftPopupAfterRookie() {
        // The old popup is discarded so showGiftPopup builds a fresh one. The once-ever flag is
        // set only if a popup was actually created, so not for anonymous or offline users.
        dismissGiftPopup();
        giftPopup = null;
        showGiftPopup();
        if (giftPopup != null) {
            giftPopup.highlightRookieGift();
            UserPrefs.setHasAutoShowGiftBoard(this, true);
        }
    }
}
