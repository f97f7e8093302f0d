/*
 * Runs the screen where a host gets ready to go live: it opens a camera preview, asks the live
 * model to create a live, and lets the user write a title with topics, set location, pick share
 * targets and then enter the room. Pressing start checks the title, then walks the selected share
 * targets one at a time in a fixed order, with selectedSharePlatform as the cursor; the share
 * callbacks and onResume move it forward. When the cursor reaches 0, startLivePending is set. That
 * flag is handled at once in onStartLiveClick or later in onPreviewCreated, and it leads through
 * camera and mic checks into startLive. startLive shows a preparing state and posts an 8-second
 * timeout; a valid anchor join finishes this screen and opens HostLiveActivity, while the failure
 * callbacks re-enable the button. The otherDeviceHosting and kickConfirmed flags send startLive to
 * dialogs instead of entering the room.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.utils.FP;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.NetworkUtils;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.android.sharesdk.ShareSdkUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.ShareBaseActivity;
import com.yy.ourtimes.dialog.BaseDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.entity.PrepLiveAdInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.ShareCallback;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.DeviceUtil2;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GPUImageFilterTools;
import com.yy.ourtimes.util.KeyboardUtils;
import com.yy.ourtimes.util.SensitiveWordHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.ConfirmCheckToggleButton;
import com.yy.ourtimes.widget.VideoPreviewLayout;
import com.yy.ourtimes.widget.richtext.LinkTouchMovementMethod;
import com.yy.ourtimes.widget.richtext.filter.AtMessageFilter;
import com.yy.sdk.crashreport.ReportUtils;

import rx.android.schedulers.AndroidSchedulers;

public class PrepareLiveActivity extends ShareBaseActivity implements TopicFragment.OnTopicSelectListener,
        BaseDialog.BaseDialogListener, ConfirmDialog.ConfirmDialogCallback, LiveCallbacks.AddLive,
        LiveCallbacks.LiveLocation, LiveCallbacks.LiveRoom, LiveCallbacks.MultiDeviceJoinRoom,
        LiveCallbacks.NetworkStatusChanged, LiveCallbacks.PrepLiveAd, ShareCallback.OnShare,
        VideoPreviewLayout.PreviewCreatedListener {
    private static final String TAG = "PrepareLive";
    /**
     * Intent extra read by isTopActivity; when it is present, its text is appended to the title
     * field instead of the cached topic text.
     */
    private static final String TITLE_EXTRA_KEY = "EXTRA_TITLE";
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_ACTIVE = 1;
    private static final int STATUS_READY = 1;
    private static final int STATUS_PENDING = 2;
    private static final int STATUS_DONE = 3;

    /**
     * Supplies the user info whose anchor type and eliminate flag decide the talent scout option
     * and the title hint.
     */
    @InjectBean
    private UserModel userModel;
    @InjectBean
    LiveModel liveModel;
    @InjectBean
    ShareModel settingsModel;
    /**
     * Gives the cached title text on entry and checks the title's topics before a start; a false
     * result blocks the start.
     */
    @InjectBean
    private DiscoveryModel titleModel;
    /**
     * Disabled in onCreate and re-enabled in onDestroy, so it stays off for the whole life of this
     * screen.
     */
    @InjectBean
    NoticeModel sessionModel;

    /**
     * Set through setTopicFragment and may still be null, so showTopicPicker checks it before
     * passing the current text.
     */
    private TopicFragment topicFragment;
    private TopicTextWatcher titleInputHelper;

    /**
     * Owns the camera and filters; it is released in finish and in onDestroy, so its camera and
     * filter state must be read before finish.
     */
    private VideoPreviewLayout videoPreviewLayout;

    /**
     * Exists only on the first prepare-live entry, as does filterTipsRunnable; onDestroy removes
     * the runnable only when both are set.
     */
    View filterTipsView;

    Runnable filterTipsRunnable;

    /**
     * Hosts the join timeout runnable and is clickable only while the keyboard is shown.
     */
    View rootLayout;
    private View disableOverlay;
    /**
     * Child 0 holds the form and child 1 holds the topic picker; onBackPressed uses the shown
     * index to decide whether back closes the picker or leaves.
     */
    private ViewAnimator contentAnimator;

    private EditText titleEditText;

    private ToggleButton locationToggle;
    ViewGroup keyboardLayout;
    private ViewGroup inputLayout;

    /**
     * Cursor of the share walk, holding the share code of the next target; 0 means no target is
     * left and the live may start.
     */
    private int selectedSharePlatform = 0;
    private TextView startLiveButton;
    private TextView prepLiveAdView;

    private ImageView wechatMomentsIcon;// 微信朋友圈
    private ImageView wechatIcon;// 微信朋友
    private ImageView weiboIcon;// 新浪微博
    private ImageView qqIcon;// qq朋友
    private ImageView qqZoneIcon;// 空间

    private View shareActionsView;

    private View talentScoutView;
    private CheckBox talentScoutCheckBox;
    View talentScoutTipsView;

    private View vipSettingView;
    private TextView agreementView;

    /**
     * Set by onAddLiveSuccess; until then shareLiveRoom does nothing.
     */
    private boolean addLiveSucceeded = false;

    // 分享流程走完后置为true，表示可以开始直播
    private boolean startLivePending = false;
    private boolean startPending = false;

    /**
     * One listener serves all five share icons; the icons are told apart by the share code stored
     * in their tags.
     */
    View.OnClickListener shareClickListener = new ShareTargetClickListener(this);

    /**
     * When set, the next onResume advances the cursor and continues the walk, as if that target
     * had reported its result.
     */
    boolean shareResumePending;

    /**
     * Reset on each start click, incremented in onShareSuc, and reported with the count of
     * selected targets when the live starts.
     */
    private int shareSuccessCount;
    private Toast toast;

    /**
     * Opens the screen without a title extra, so the title comes from the cached topic text.
     */
    public static void start(Context packageContext) {
        Intent intent = new Intent(packageContext, PrepareLiveActivity.class);
        packageContext.startActivity(intent);
    }

    public static void startWithTitle(Context packageContext, String title) {
        Intent intent = new Intent(packageContext, PrepareLiveActivity.class);
        intent.putExtra(TITLE_EXTRA_KEY, title);
        packageContext.startActivity(intent);
    }

    /**
     * The order matters: video quality is applied and notices are disabled before the layout
     * loads, and the preview, the camera and the live creation are started only after every view
     * they use is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int videoQuality = AppPreferences.getVideoQuality(this);
        // Quality 1 chooses the low alternative; any other stored value chooses high.
        if (videoQuality == 1) {
            liveModel.applyLowVideoQualityAlt();
        } else {
            liveModel.applyHighVideoQuality();
        }

        Hw264Config.doH264ConfigOnce();

        setNoticeEnabled(false);
        sessionModel.setEnabled(false);

        setContentView(R.layout.activity_prepare_live);
        keyboardLayout = findView(R.id.rl_keyboard_layout);
        inputLayout = findView(R.id.layout_input);
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(new PrepareLiveClickListener(this));
        disableOverlay = findViewById(R.id.view_disable);

        contentAnimator = (ViewAnimator) findViewById(R.id.va_content);

        titleEditText = (EditText) findViewById(R.id.et_title);
        // Single-line mode with two lines and no horizontal scrolling lets a long title wrap over
        // two visible lines, while the IME still shows a Done action instead of a newline.
        titleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        titleEditText.setSingleLine(true);
        titleEditText.setLines(2);
        titleEditText.setHorizontallyScrolling(false);
        titleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleInputHelper = new TopicTextWatcher(this, titleEditText);
        titleInputHelper.setOnToSelectTopicListener(new TopicSelectListener(this));
        View selectTopicButton = findViewById(R.id.layout_add_topic);
        selectTopicButton.setOnClickListener(new TopicClickListener(this));

        locationToggle = (ToggleButton) findViewById(R.id.tb_location);
        // The city is requested and the current value applied at once; onLocationUpdate runs again
        // when the model reports a new city.
        liveModel.refreshLocation();
        onLocationUpdate();
        locationToggle.setChecked(true);

        startLiveButton = (TextView) findViewById(R.id.btn_start_live);
        startLiveButton.setOnClickListener(new StartLiveClickListener(this));

        findViewById(R.id.btn_quit).setOnClickListener(new ExitClickListener(this));

        final ConfirmCheckToggleButton filterToggle = (ConfirmCheckToggleButton) findViewById(R.id.tb_filter);
        // The filter tip shows on the first entry only, because the preference is cleared right
        // away; the runnable runs after 5000 ms unless onDestroy removes it first.
        if (AppPreferences.getIsFirstPrepareLive(this)) {
            AppPreferences.setIsFirstPrepareLive(this);
            // 首次进入时显示滤镜开启提示
            ViewStub tipsViewStub = (ViewStub) findViewById(R.id.vs_filter_on_tips);
            tipsViewStub.inflate();
            filterTipsView = findViewById(R.id.tv_filter_on_tips);
            filterTipsRunnable = new HideButtonRunnable(this, filterToggle);
            filterToggle.setOnClickListener(new RetryClickListener(this));
            filterTipsView.postDelayed(filterTipsRunnable, 5000);
        }
        prepLiveAdView = (TextView) findViewById(R.id.tv_preplive_ad);

        videoPreviewLayout = (VideoPreviewLayout) findViewById(R.id.video_preview_layout);

        videoPreviewLayout.init(null, filterToggle, null, null, findViewById(R.id.iv_switch_camera),
                GPUImageFilterTools.FilterType.BEAUTY, true, LiveStatHelper.FilterFrom.PREPARE, false);
        //监听预览回调
        videoPreviewLayout.setPreviewListener(this);

        shareActionsView = findViewById(R.id.ll_share_actions);
        // 获取需要引用的控件
        wechatMomentsIcon = (ImageView) findViewById(R.id.iv_wechat_moments);
        // 为控件设置点击事件
        wechatMomentsIcon.setOnClickListener(shareClickListener);
        // The tag is the share code used by the click listener, the preferences,
        // updateSelectedPlatform and advanceSelectedPlatform; each icon's selected state is
        // restored from the preference saved at the last start.
        wechatMomentsIcon.setTag(200);
        wechatMomentsIcon.setSelected(AppPreferences.isShareChannelEnabled(this, 200));

        wechatIcon = (ImageView) findViewById(R.id.iv_wechat);
        wechatIcon.setOnClickListener(shareClickListener);
        wechatIcon.setTag(5);
        wechatIcon.setSelected(AppPreferences.isShareChannelEnabled(this, 5));

        weiboIcon = (ImageView) findViewById(R.id.iv_weibo);
        weiboIcon.setOnClickListener(shareClickListener);
        weiboIcon.setTag(7);
        weiboIcon.setSelected(AppPreferences.isShareChannelEnabled(this, 7));

        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        qqIcon.setOnClickListener(shareClickListener);
        qqIcon.setTag(6);
        qqIcon.setSelected(AppPreferences.isShareChannelEnabled(this, 6));

        qqZoneIcon = (ImageView) findViewById(R.id.iv_qqzone);
        qqZoneIcon.setOnClickListener(shareClickListener);
        qqZoneIcon.setTag(8);
        qqZoneIcon.setSelected(AppPreferences.isShareChannelEnabled(this, 8));

        // Must run after all five icons are bound, so that the cursor starts at the first selected
        // target.
        updateSelectedPlatform();

        initAgreementText();
        initVipSettingView();
        updateShareIconVisibility();
        registerKeyboardListener();

        YCMedia.getInstance().setLoudspeakerStatus(true);

        YCMedia.getInstance().detectMicPermission();

        // Camera type 1 is requested here; onResumeFragments later restarts with whatever type the
        // preview then reports.
        videoPreviewLayout.startCamera(1);
        // The result arrives in onAddLiveSuccess or onAddLiveFailure; sharing needs the success.
        liveModel.createLive();
        liveModel.queryAds();

        String networkType = ReportUtils.getNetworkType(this);
        warnIfNotWifi(networkType);

        int anchorType = userModel.getUserInfo().getAnchorType();
        Logger.debug(TAG, "Talent Scout: %b, anchorType: %d", liveModel.isInteractionEnabled(), anchorType);

        // The talent scout check is fetched only when interaction is enabled, the anchor type is 0
        // and the user is not eliminated; the subscription is bound to the lifecycle and delivered
        // on the main thread.
        if (liveModel.isInteractionEnabled() && anchorType == 0
                && !userModel.getUserInfo().isEliminate()) {
            userModel.getTalentScoutStatus().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                    .subscribe(new TalentScoutObserver(this, TAG));
        }

        isTopActivity();
    }

    /**
     * 初始化标题输入框的内容和提示文字
     */
    private void isTopActivity() {
        // Fills the title field: the intent extra wins, otherwise the cached topic text is set
        // with the cursor at its end. Anchor types 7, 6 and 1 get the anchor hint and all others
        // get the general one.
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE_EXTRA_KEY);
        if (!TextHelper.isEmpty(title)) {

            titleEditText.append(title);
        } else {
            //上次缓存值
            String text = titleModel.getCachedTopicsText();
            titleEditText.setText(text);
            titleEditText.setSelection(FP.length(text));
        }
        int anchorType = userModel.getUserInfo().getAnchorType();
        if (anchorType == 7
                || anchorType == 6
                || anchorType == 1) {
            titleEditText.setHint(R.string.hint_live_title_for_anchor);
        } else {
            titleEditText.setHint(R.string.hint_live_title);

        }
    }

    /**
     * An invalid title only shows a toast. Otherwise continueShareFlow either shares to the
     * cursor's target or, when the cursor is 0, sets startLivePending so that the block below
     * starts the live at once. The cursor is not reset here: with codes 5 and 8 selected, share 5
     * runs, onShareSuc advances to 8, share 8 runs, then the cursor becomes 0 and onPreviewCreated
     * starts the live. The guest mic setting follows the checkbox whichever path is taken.
     */
    final void onStartLiveClick() {
        Logger.info(TAG, "start live button onClick");
        if (!isTitleValid()) {
            ToastUtil.showToast(this, R.string.live_topic_duplicate);
        } else {
            shareSuccessCount = 0;
            continueShareFlow();
            if (startLivePending) {
                startLivePending = false;
                LiveStatHelper.INSTANCE.reportShareBeforeLive(countSelectedPlatforms());
                LiveStatHelper.INSTANCE.reportShareBeforeLiveSuccess(shareSuccessCount);
                // The title is unmarshalled from the editable text before use, and the share
                // choice is saved only when a start is actually attempted.
                startLiveWithMicCheck(AtMessageFilter.unmarshal(titleEditText.getText()));
                saveSharePreferences();
            }
            if (talentScoutView != null && talentScoutCheckBox.isChecked()) {
                liveModel.setGuestMicEnabled(true);
            } else {
                liveModel.setGuestMicEnabled(false);
            }
        }
    }

    private boolean isTitleValid() {
        return titleModel.applyTopics(titleEditText.getText().toString());
    }

    private void initVipSettingView() {
        vipSettingView = (View) findView(R.id.view_vip_setting);
    }

    /**
     * Inflates the talent scout stub, so it can run only once, because a ViewStub cannot be
     * inflated a second time. The last 4 characters of the label become a clickable span. From the
     * third start on, the box starts unchecked, and the default-cancel event is reported only when
     * the count is exactly 3. The tips box shows only while its preference is still set.
     */
    final void initTalentScout() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.ll_talent_scout);
        talentScoutView = viewStub.inflate();
        talentScoutCheckBox = (CheckBox) talentScoutView.findViewById(R.id.cb_talent_scout_button);

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.live_prepare_talent_scout));
        builder.setSpan(new RookieHostSpan(this), builder.length() - 4, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        talentScoutCheckBox.setMovementMethod(LinkTouchMovementMethod.getInstance());
        talentScoutCheckBox.setText(builder);

        int startLiveCount = AppPreferences.getStartLiveCounter(this);
        if (startLiveCount >= 3) {
            talentScoutCheckBox.setChecked(false);
            if (startLiveCount == 3) {
                LiveStatHelper.INSTANCE.reportDefaultCancelTalentScout();
            }
        }

        talentScoutTipsView = talentScoutView.findViewById(R.id.fl_tips);

        talentScoutCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

        View closeTipsButton = talentScoutView.findViewById(R.id.iv_tips_close);
        closeTipsButton.setOnClickListener(new HideNoticeClickListener(this));

        if (AppPreferences.getIsTalentScoutTipsShow(this)) {
            // first time join activity, show recommend notice
            talentScoutTipsView.setVisibility(View.VISIBLE);
            AppPreferences.setIsTalentScoutTipsShow(this, false);
        }
    }

    /**
     * Makes the last 10 characters of the agreement string a clickable span; the link movement
     * method is needed for the span to receive taps.
     */
    private void initAgreementText() {
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.live_prepare_agreement));
        builder.setSpan(new LiveAgreementSpan(this), builder.length() - 10, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        agreementView.setText(builder);
    }

    /**
     * On the matched device model, four icons are hidden and weiboIcon stays visible; hiding an
     * icon does not change its selected state.
     */
    private void updateShareIconVisibility() {
        int visibility = View.VISIBLE;
        if (DeviceUtil2.isAsusZ00DUO()) {
            visibility = View.GONE;
        }
        wechatMomentsIcon.setVisibility(visibility);
        wechatIcon.setVisibility(visibility);
        qqIcon.setVisibility(visibility);
        qqZoneIcon.setVisibility(visibility);
    }

    /**
     * Shows the warning only while a network is available and its type differs from "WIFI"; with
     * no network it stays silent.
     */
    private void warnIfNotWifi(String networkType) {
        if (NetworkUtils.isNetworkAvailable() && !TextHelper.isSameString("WIFI", networkType)) {
            ToastUtil.showReusableToast(this, R.string.live_host_not_wifi_warning);
        }
    }

    /**
     * Removing the runnables stops the filter tip and the join timeout from firing after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionModel.setEnabled(true);
        if (videoPreviewLayout != null) {
            videoPreviewLayout.unInit();
        }
        if (filterTipsView != null && filterTipsRunnable != null) {
            filterTipsView.removeCallbacks(filterTipsRunnable);
        }
        if (rootLayout != null) {
            rootLayout.removeCallbacks(joinTimeoutRunnable);
        }
    }

    /**
     * Listen the Android default back button press
     */
    @Override
    public void onBackPressed() {
        // With the topic picker shown, back only slides back to the form; otherwise it leaves the
        // live room before closing.
        if (contentAnimator.getDisplayedChild() == 1) {
            hideTopicPicker();
        } else {
            liveModel.leaveLiveRoom();
            super.onBackPressed();
        }
    }

    /**
     * The slide animations must be set before the child changes to take effect; the picker
     * receives the current title text so it can reflect what has already been typed.
     */
    final void showTopicPicker() {
        contentAnimator.setInAnimation(getActivityContext(), R.anim.misc_translate_in_right);
        contentAnimator.setOutAnimation(getActivityContext(), R.anim.misc_translate_out_left);
        contentAnimator.setDisplayedChild(1);
        if (topicFragment != null) {
            String inputTopic = titleEditText.getText().toString();
            topicFragment.onTopicPageSelected(inputTopic);
        }
    }

    private void hideTopicPicker() {
        contentAnimator.setInAnimation(getActivityContext(), R.anim.misc_translate_in_left);
        contentAnimator.setOutAnimation(getActivityContext(), R.anim.misc_translate_out_right);
        contentAnimator.setDisplayedChild(0);
    }

    /**
     * Hides the keyboard, then does nothing while the preview is not yet initialised. A preview
     * that is not ready shows the camera permission dialog, and a failed mic check shows the audio
     * dialog; startLive runs only when both pass.
     */
    private void startLiveWithMicCheck(final String title) {
        KeyboardUtils.hideKeyboard(this);
        if (videoPreviewLayout.isInited()) {
            if (!videoPreviewLayout.isReady()) {
                ToastUtil.showNoCameraPermissionDialog(this);
            } else {
                final boolean hasAudioPermission = YCMedia.getInstance().detectMicPermission();
                Logger.info(TAG, "has mic permission: %b", hasAudioPermission);
                if (!hasAudioPermission) {
                    ToastUtil.showNoAudioPermissionDialog(this);
                } else {
                    startLive(title);
                }
            }
        }
    }

    /**
     * Makes onResumeFragments restart the camera only after an onPause, not on the first resume.
     */
    private boolean cameraPausedByActivity = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoPreviewLayout) {
            videoPreviewLayout.pauseCamera();
        }
        cameraPausedByActivity = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (cameraPausedByActivity && null != videoPreviewLayout) {
            videoPreviewLayout.startCamera(videoPreviewLayout.getCameraType());
        }
        cameraPausedByActivity = false;
    }

    /**
     * Posted for 8 seconds by startLive and removed by resetStartButton, onJoinRoomSuccess and
     * onDestroy.
     */
    private Runnable joinTimeoutRunnable = new LiveStartTimeoutRunnable(this);

    /**
     * The checks run in this order: no network gives a toast; a remembered other-device host shows
     * its dialog once and clears the flag; a set kickConfirmed shows the kick dialog. Only
     * otherwise is the room entered, with the preparing state and the timeout set first. The start
     * counter is increased on each entry attempt and drives the talent scout default in later
     * sessions.
     */
    private void startLive(String title) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.live_start_error_network);
        } else if (otherDeviceHosting) {
            showOtherDeviceLiveDialog();
            otherDeviceHosting = false;
        } else if (kickConfirmed) {
            showKickOtherDeviceDialog();
        } else {
            showPreparingState();
            rootLayout.postDelayed(joinTimeoutRunnable, 8 * 1000);
            liveModel.hostEnterLive(title, locationToggle.isChecked());
            if (SensitiveWordHelper.getInstance(this).filter(title).hasSensitive) {
                ToastUtil.showToast(this, R.string.please_note_your_words);
            }
            int counter = AppPreferences.getStartLiveCounter(this);
            AppPreferences.setStartLiveCounter(this, ++counter);
        }
    }

    /**
     * Stops the session before showing a confirm-only dialog that cannot be cancelled or dismissed
     * by touch; it uses id 8 and request code 3.
     */
    private void showOtherDeviceLiveDialog() {
        liveModel.stopLiveSession();
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder();
        dialogBuilder.setId(8);
        dialogBuilder.setTitle(getString(R.string.live_other_device_living));
        dialogBuilder.setTargetRequestCode(3);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.hideCancel();
        ConfirmDialog dialog = dialogBuilder.build();
        dialog.showInActivity(this);
    }

    private void registerKeyboardListener() {
        View activityRootView = findViewById(R.id.va_content);
        ViewTreeObserver observer = activityRootView.getViewTreeObserver();
        // Layout changes of the content view are how keyboard show and hide reach onKeyboardShown
        // and hideKeyboardLayout.
        observer.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    /**
     * Undoes onKeyboardShown: both shifted layouts animate back to zero and the talent scout row
     * shows again.
     */
    final void hideKeyboardLayout() {
        resetKeyboardLayout();
        if (talentScoutView != null) {
            talentScoutView.setVisibility(View.VISIBLE);
        }
        if (inputLayout.getTranslationY() != 0) {
            inputLayout.animate().translationY(0).setDuration(200).start();
        }
    }

    void onKeyboardShown(int keyboardHeight) {
        // Makes the root clickable so that its click listener receives taps outside the input
        // while the keyboard is up.
        rootLayout.setClickable(true);
        moveKeyboardLayout(keyboardHeight);
        moveInputAboveKeyboard();
        if (talentScoutView != null) {
            talentScoutView.setVisibility(View.GONE);
        }

    }

    // 输入区与分享栏距离过近时，把输入区上移
    private void moveInputAboveKeyboard() {
        // Acts only when the gap between the input bottom and the share bar top is under 2 dp; it
        // then moves the input up by half the gap between the location toggle bottom and the input
        // top, for example by -100 px for a toggle bottom of 400 and an input top of 600.
        if (shareActionsView.getTop() - inputLayout.getBottom() < DisplayUtil.dip2px(2)) {
            int offset = -(inputLayout.getTop() - locationToggle.getBottom()) / 2;
            inputLayout.animate().translationY(offset).setDuration(200).start();
        }
    }

    // 根据键盘高度上移布局，最多移到定位按钮下方
    private void moveKeyboardLayout(int keyboardHeight) {
        // The rise is capped by the room between the toggle and the share bar. For example, a
        // keyboard of 800 px with 100 px padding gives 700; share top 1500, toggle top 300, toggle
        // height 60 and 12 dp equal to 36 px, with no current translation, give 1104; min(700,
        // 1104) = 700, so the layout animates to -700. No animation starts when the target equals
        // the current translation.
        float keyboardHeightWithoutPadding = keyboardHeight - keyboardLayout.getPaddingBottom();
        int[] location = new int[2];
        locationToggle.getLocationInWindow(location);
        int toggleButtonAbsoluteTop = location[1];
        shareActionsView.getLocationInWindow(location);
        int shareActionsAbsoluteTop = location[1];
        float offset = shareActionsAbsoluteTop - toggleButtonAbsoluteTop - locationToggle.getHeight()
                - DisplayUtil.dip2px(12) - keyboardLayout.getTranslationY();
        offset = -Math.min(keyboardHeightWithoutPadding, offset);
        if (offset != keyboardLayout.getTranslationY()) {
            keyboardLayout.animate().translationY(offset).setDuration(200).start();
        }
    }

    private void resetKeyboardLayout() {
        if (keyboardLayout.getTranslationY() != 0) {
            keyboardLayout.animate().translationY(0).setDuration(200).start();
        }
        // Clears the clickability that onKeyboardShown set.
        rootLayout.setClickable(false);
    }

    /**
     * With no lid yet, the code is remembered as the cursor and the live is created again. An
     * OutOfMemoryError while sharing is sent through onShareError, so the walk still moves on to
     * the next target.
     */
    private void shareToPlatform(int shareType) {
        String lid = liveModel.getLid();
        if (TextHelper.isEmpty(lid)) {
            selectedSharePlatform = shareType;
            // 要分享的直播为空则重新创建直播
            liveModel.createLive();
        } else {
            try {
                shareLiveRoom(shareType, lid);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                onShareError(shareType, getString(R.string.toast_share_fail), hashCode());
            }
        }
    }

    /**
     * Maps each share code to its name string and fills the prepare toast; an unknown code gives
     * an empty name.
     */
    private String getShareToastText(int shareType) {
        String shareTypeText = "";
        if (shareType == 200) {
            shareTypeText = getString(R.string.share_friend_circle);
        } else if (shareType == 5) {
            shareTypeText = getString(R.string.share_wechat);
        } else if (shareType == 7) {
            shareTypeText = getString(R.string.share_sina);
        } else if (shareType == 6) {
            shareTypeText = getString(R.string.share_qq);
        } else if (shareType == 8) {
            shareTypeText = getString(R.string.share_qqzone);
        }

        String toastText = getString(R.string.share_prepare_toast, shareTypeText);
        return toastText;
    }

    /**
     * Stores each icon's selected state under its share code, which onCreate reads back on the
     * next entry.
     */
    private void saveSharePreferences() {
        if (wechatMomentsIcon != null && wechatMomentsIcon.isSelected()) {
            AppPreferences.setShareChannelEnabled(this, 200, true);
        } else {
            AppPreferences.setShareChannelEnabled(this, 200, false);
        }

        if (wechatIcon != null && wechatIcon.isSelected()) {
            AppPreferences.setShareChannelEnabled(this, 5, true);
        } else {
            AppPreferences.setShareChannelEnabled(this, 5, false);
        }

        if (weiboIcon != null && weiboIcon.isSelected()) {
            AppPreferences.setShareChannelEnabled(this, 7, true);
        } else {
            AppPreferences.setShareChannelEnabled(this, 7, false);
        }

        if (qqIcon != null && qqIcon.isSelected()) {
            AppPreferences.setShareChannelEnabled(this, 6, true);
        } else {
            AppPreferences.setShareChannelEnabled(this, 6, false);
        }

        if (qqZoneIcon != null && qqZoneIcon.isSelected()) {
            AppPreferences.setShareChannelEnabled(this, 8, true);
        } else {
            AppPreferences.setShareChannelEnabled(this, 8, false);
        }

    }

    /**
     * Sets the cursor to the first selected icon in the fixed order 200, 5, 7, 6, 8, or to 0 when
     * none is selected.
     */
    final void updateSelectedPlatform() {
        if (wechatMomentsIcon != null && wechatMomentsIcon.isSelected()) {
            selectedSharePlatform = 200;
        } else if (wechatIcon != null && wechatIcon.isSelected()) {
            selectedSharePlatform = 5;
        } else if (weiboIcon != null && weiboIcon.isSelected()) {
            selectedSharePlatform = 7;
        } else if (qqIcon != null && qqIcon.isSelected()) {
            selectedSharePlatform = 6;
        } else if (qqZoneIcon != null && qqZoneIcon.isSelected()) {
            selectedSharePlatform = 8;
        } else {
            selectedSharePlatform = 0;
        }
    }

    // 切换到当前平台之后下一个已选中的分享平台，没有则置为0
    private void advanceSelectedPlatform() {
        if (selectedSharePlatform == 200) {
            if (wechatIcon != null && wechatIcon.isSelected()) {
                selectedSharePlatform = 5;
            } else if (weiboIcon != null && weiboIcon.isSelected()) {
                selectedSharePlatform = 7;
            } else if (qqIcon != null && qqIcon.isSelected()) {
                selectedSharePlatform = 6;
            } else if (qqZoneIcon != null && qqZoneIcon.isSelected()) {
                selectedSharePlatform = 8;
            } else {
                selectedSharePlatform = 0;
            }
        } else if (selectedSharePlatform == 5) {
            if (weiboIcon != null && weiboIcon.isSelected()) {
                selectedSharePlatform = 7;
            } else if (qqIcon != null && qqIcon.isSelected()) {
                selectedSharePlatform = 6;
            } else if (qqZoneIcon != null && qqZoneIcon.isSelected()) {
                selectedSharePlatform = 8;
            } else {
                selectedSharePlatform = 0;
            }
        } else if (selectedSharePlatform == 7) {
            if (qqIcon != null && qqIcon.isSelected()) {
                selectedSharePlatform = 6;
            } else if (qqZoneIcon != null && qqZoneIcon.isSelected()) {
                selectedSharePlatform = 8;
            } else {
                selectedSharePlatform = 0;
            }
        } else if (selectedSharePlatform == 6) {
            if (qqZoneIcon != null && qqZoneIcon.isSelected()) {
                selectedSharePlatform = 8;
            } else {
                selectedSharePlatform = 0;
            }
        } else if (selectedSharePlatform == 8) {
            selectedSharePlatform = 0;
        }
    }

    /**
     * Clears startLivePending while a target remains, so a start can only follow after every
     * target has reported.
     */
    private void continueShareFlow() {
        if (selectedSharePlatform != 0) {
            startLivePending = false;
            shareToPlatform(selectedSharePlatform);
        } else {
            startLivePending = true;
        }
    }

    private int countSelectedPlatforms() {
        int selectedCount = 0;
        if (wechatMomentsIcon != null && wechatMomentsIcon.isSelected()) {
            selectedCount++;
        }
        if (wechatIcon != null && wechatIcon.isSelected()) {
            selectedCount++;
        }
        if (weiboIcon != null && weiboIcon.isSelected()) {
            selectedCount++;
        }
        if (qqIcon != null && qqIcon.isSelected()) {
            selectedCount++;
        }
        if (qqZoneIcon != null && qqZoneIcon.isSelected()) {
            selectedCount++;
        }

        return selectedCount;
    }

    /**
     * Does nothing until onAddLiveSuccess has run. Otherwise it loads the user's portrait image
     * and hands it, with the lid and share code, to the bitmap target that performs the share.
     */
    private void shareLiveRoom(int shareType, String lid) {
        if (addLiveSucceeded) {
            final UserInfo userInfo = userModel.getUserInfo();
            final String imageUrl = FileUtil.getPortraitPath(this, userInfo.getHeaderUrl());
            ImageLoader.loadImage(this, imageUrl, new ShareBitmapTarget(this, userInfo, lid, shareType));
        }
    }

    /**
     * Continues the walk when a share left the screen and came back without a callback; the
     * keyboard is hidden on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shareResumePending) {
            shareResumePending = false;
            advanceSelectedPlatform();
            continueShareFlow();
        }
        if (titleEditText != null) {
            KeyboardUtils.hideKeyboard(this, titleEditText);
        }
    }

    @Override
    public void onShareSuc(int paramInt1, int paramInt2) {
        ToastUtil.showToast(this, getString(R.string.toast_share_success));
        shareSuccessCount++;
        advanceSelectedPlatform();
        continueShareFlow();
    }

    @Override
    public void onShareError(int paramInt1, String paramString, int hashCode) {
        if (!TextHelper.isSameString(paramString, ShareSdkUtil.getErrorMessage(25))) {
            ToastUtil.showToast(this, paramString);
        }
        advanceSelectedPlatform();
        continueShareFlow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that its platform callbacks can run.
        ShareSdk.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onJoinRoomSuccess(boolean isAnchor) {
        if (!isAnchor) {
            Logger.warn(TAG, "not Anchor join Room return");
            return;
        }

        // 判断直播在逻辑层是否有效
        final boolean isLiveValid = liveModel.isLiveValid();
        Logger.info(TAG, "on join room success: %b", isLiveValid);
        if (isLiveValid) {
            rootLayout.removeCallbacks(joinTimeoutRunnable);
            NotificationCenter.INSTANCE.removeObserver(this);

            int currentCamera = videoPreviewLayout.getCameraType();
            GPUImageFilterTools.FilterType currentFilterType = videoPreviewLayout.getFilterType();
            boolean isFilterOn = videoPreviewLayout.getIsFilterOn();
            finish();
            if (!locationToggle.isChecked()) {
                LiveStatHelper.INSTANCE.reportCloseLiveLocation();
            }
            HostLiveActivity.start(this, currentCamera, currentFilterType, isFilterOn);
        }
    }

    /**
     * Undoes showPreparingState and also cancels the join timeout, so a late timeout cannot act
     * after a failure.
     */
    final void resetStartButton() {
        rootLayout.removeCallbacks(joinTimeoutRunnable);
        disableOverlay.setVisibility(View.GONE);
        startLiveButton.setText(R.string.start_live);
        startLiveButton.setEnabled(true);
    }

    private void showPreparingState() {
        disableOverlay.setVisibility(View.VISIBLE);
        startLiveButton.setText(R.string.live_preparing);
        startLiveButton.setEnabled(false);
    }

    @Override
    public void onJoinRoomFailure(int error, String reason) {
        Logger.info(TAG, "on join room failure: %s", reason);
        resetStartButton();
        liveModel.stopLiveSession();
        if (error == -26) {
            ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder();
            dialogBuilder.hideCancel();
            dialogBuilder.setTitle(reason);
            dialogBuilder.setConfirmText(getString(R.string.btn_confirm));
            ConfirmDialog confirmDialog = dialogBuilder.build();
            confirmDialog.showInActivity(this);
        } else {
            ToastUtil.showToast(this, getString(R.string.live_start_error_format, reason));
        }
    }

    @Override
    public void onCancelDialog(int requestCode) {
        if (requestCode == 1) {
            liveModel.stopLiveSession();
        }
    }

    @Override
    public void onAddLiveSuccess(RoomData.LiveInfo liveInfo) {
        addLiveSucceeded = true;
        vipSettingView.setVisibility(liveInfo.isVip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddLiveFailure(int error, String reason) {
        resetStartButton();
        if (error == -27) {
            ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder();
            dialogBuilder.hideCancel();
            dialogBuilder.setTitle(reason);
            dialogBuilder.setConfirmText(getString(R.string.btn_confirm));
            ConfirmDialog confirmDialog = dialogBuilder.build();
            confirmDialog.showInActivity(this);
        } else {
            ToastUtil.showToast(this, reason);
        }
    }

    @Override
    public void onTopicSelect(String topicName) {
        titleInputHelper.insertTopic(topicName);
        hideTopicPicker();
        titleEditText.requestFocus();
    }

    @Override
    public void onTopicSelectCancel() {
        onBackPressed();
    }

    @Override
    public void setTopicFragment(TopicFragment topicFragment) {
        this.topicFragment = topicFragment;
    }

    @Override
    public void onLocationUpdate() {
        String cityStr = liveModel.getLocationCity();
        if (!TextHelper.isEmpty(cityStr)) {
            locationToggle.setTextOn(cityStr);
            locationToggle.setTextOff(cityStr);
            locationToggle.setEnabled(true);
            locationToggle.setChecked(locationToggle.isChecked());
        } else {
            locationToggle.setTextOn(getString(R.string.live_location_on));
            locationToggle.setTextOff(getString(R.string.live_location_on));
        }
    }

    @Override
    public void onNetworkStatusChanged(String networkStatus) {
        warnIfNotWifi(networkStatus);
    }

    @Override
    public void onFetchPrepLiveAdSuccess(PrepLiveAdInfo prepLiveAd) {
        boolean shouldReport = false;
        if (prepLiveAdView != null && prepLiveAd != null) {
            if (prepLiveAd.isLinkable()) {
                String lastAdTitle = AppPreferences.getLastPrepareAdTitle(this);
                if (TextHelper.isEmpty(lastAdTitle) || !TextHelper.isSameString(lastAdTitle, prepLiveAd.getTitle())) {
                    shouldReport = true;
                }
                if (shouldReport) {
                    LiveStatHelper.INSTANCE.reportPrepareAd(prepLiveAd.getTitle());
                    AppPreferences.setLastPrepareAdTitle(this, prepLiveAd.getTitle());
                }
            }
            prepLiveAdView.setText(prepLiveAd.getText());
            prepLiveAdView.getPaint().setUnderlineText(prepLiveAd.isLinkable());
            prepLiveAdView
                    .setOnClickListener(prepLiveAd.isLinkable() ? new AdClickListener(this, prepLiveAd, shouldReport)
                            : null);
        }
    }

    @Override
    public void onKickedByOtherDevice() {

    }

    @Override
    public void onKickOtherDeviceSuccess() {

    }

    private boolean otherDeviceHosting = false;

    @Override
    public void onOtherDeviceHost() {
        if (isStartButtonDisabled()) {
            otherDeviceHosting = false;
            showOtherDeviceLiveDialog();
            resetStartButton();
        } else {
            otherDeviceHosting = true;
        }
    }

    private boolean isStartButtonDisabled() {
        return !startLiveButton.isEnabled();
    }

    @Override
    public void onOtherDeviceJoinedRoom(boolean isByMe) {

    }

    @Override
    public void onKickOtherDeviceFailure(String error) {

    }

    private boolean kickConfirmed = false;

    @Override
    public void onConfirmKick(boolean confirm) {
        kickConfirmed = true;
    }

    /**
     * Request code 2 routes the answer to onConfirm, which starts the live, or to onCancel, which
     * leaves the room and closes; the dialog cannot be dismissed without a choice.
     */
    private void showKickOtherDeviceDialog() {
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder();
        dialogBuilder.setTitle(getString(R.string.live_confirm_kick_other_device));
        dialogBuilder.setTargetRequestCode(2);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(false);
        ConfirmDialog dialog = dialogBuilder.build();
        dialog.showInActivity(this);
    }

    @Override
    public void onConfirm(int rqCode, Object data) {
        if (rqCode == 2) {
            liveModel.startLive();
        }
    }

    @Override
    public void onCancel(int rqCode) {
        if (rqCode == 2) {
            liveModel.leaveLiveRoom();
            finish();
        }
    }

    @Override
    public void onPreviewCreated() {
        if (startLivePending) {
            startLivePending = false;
            LiveStatHelper.INSTANCE.reportShareBeforeLive(countSelectedPlatforms());
            LiveStatHelper.INSTANCE.reportShareBeforeLiveSuccess(shareSuccessCount);
            startLiveWithMicCheck(AtMessageFilter.unmarshal(titleEditText.getText()));
            saveSharePreferences();
        }
    }

    @Override
    public void finish() {
        if (null != videoPreviewLayout) {
            videoPreviewLayout.unInit();
        }
        super.finish();
    }

}
