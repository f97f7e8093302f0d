/*
 * Receives push messages and control messages, parses each JSON payload by type, and then updates
 * its own state, hands the data to other injected models, or notifies observers through
 * NotificationCenter. It holds the current topic icon info, the rush activity ranking with its
 * medal icon path lists, and the live ids already announced as shared. After injection it
 * subscribes to pushes and push connection events. A login success, or a push connect while logged
 * in, calls queryControlMessages, and logout resets the ranking, topic and path lists. The honor
 * icon getters map a uid's rank position to a built-in drawable and a cached medal file.
 */
package com.yy.ourtimes.model;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.entity.AdInfo;
import com.yy.ourtimes.entity.ShareInfo;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.entity.ReportTarget;
import com.yy.ourtimes.entity.ThemeEntities.EntryBannerInfo;
import com.yy.ourtimes.entity.ThemeEntities.ImageInfo;
import com.yy.ourtimes.entity.ThemeEntities.MedalRankInfo;
import com.yy.ourtimes.entity.ThemeEntities.SharePlatformInfo;
import com.yy.ourtimes.entity.ThemeEntities.TalentScoutOrgSwitch;
import com.yy.ourtimes.entity.ThemeEntities.TalentScoutSwitch;
import com.yy.ourtimes.entity.ThemeEntities.TopicIconInfo;
import com.yy.ourtimes.entity.ThemeEntities.TopicSkinInfo;
import com.yy.ourtimes.entity.gift.GiftBannerItem;
import com.yy.ourtimes.entity.gift.GiftMessageIcons;
import com.yy.ourtimes.entity.notification.BanNoticeInfo;
import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.entity.pay.ActivityEntryInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.callback.ShareCallback;
import com.yy.ourtimes.model.gift.GiftBannerStore;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.http.PushMessageListener;
import com.yy.ourtimes.model.live.EntranceShowModel;
import com.yy.ourtimes.model.pay.PayClient;
import com.yy.ourtimes.model.request.PushParams;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.FeedbackHelper;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.SensitiveWordHelper;
import com.yy.ourtimes.util.TextHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息推送
 */
public class NoticeModel extends LiveModelBase implements LoginCallback.Login, LoginCallback.LogoutListener, PushMessageListener, NyyHttpClient.PushConnectionListener {
    private static final String TAG = "NoticeModel";
    /**
     * Prefixes handed to FileUtil.findImageByIndex together with a rank index to pick a cached
     * medal file; each pattern carries one %d slot.
     */
    private static final String ANCHOR_HONOR_FORMAT = "anchor_%d_honor";
    private static final String GUEST_HONOR_FORMAT = "guest_%d_honor";
    /**
     * Same text as ANCHOR_HONOR_FORMAT, used only by getLiveHonorIcon with anchorLiveIconPaths.
     */
    private static final String ANCHOR_HONOR_KEY_FORMAT = "anchor_%d_honor";
    /**
     * Prefixes for the chat variants, paired with anchorChatIconPaths and guestChatIconPaths in
     * getChatHonorIcon.
     */
    private static final String ANCHOR_CHAT_HONOR_FORMAT = "anchor_%d_chat_honor";
    private static final String GUEST_CHAT_HONOR_FORMAT = "guest_%d_chat_honor";

    static int MODE_ANCHOR = 0;
    static int MODE_GUEST = 1;
    static int MODE_ALL = 2;

    /**
     * registerListeners, which runs after injection, uses this to subscribe to push messages and
     * connection events, and every HTTP request in this class goes through it.
     */
    @InjectBean
    private NyyHttpClient httpService;
    @InjectBean
    Context context;
    @InjectBean
    private ThemeSkinManager themeModel;
    @InjectBean
    private PayClient payActivityModel;
    @InjectBean
    private LiveModel liveModel;
    @InjectBean
    private UserModel userModel;
    /**
     * Receives gift panel banners and icons from both the push path and the control path.
     */
    @InjectBean
    private GiftBannerStore giftModel;
    @InjectBean
    private EntranceShowModel showModel;
    /**
     * Set by the login callbacks; onPushConnect re-queries control messages only while this is
     * true.
     */
    private boolean isLogin = false;
    private boolean enabled = true;
    /**
     * Replaced by every s_resource_topic message and reset on logout; a payload that parses to
     * null leaves it null, which is why each topic getter checks for null before topicStatus.
     */
    private TopicIconInfo topicInfo = new TopicIconInfo();
    /**
     * Live ids already announced through f_share_ls; it only grows, and logout does not clear it,
     * so a live shared before a relogin stays suppressed.
     */
    private Set<String> sharedLiveIds = new HashSet<>();
    /**
     * Built-in medal drawables indexed by rank position, with index 0 for first place; positions
     * past the tenth get no default icon because of the i < icons.length checks.
     */
    private int[] hostRankIcons = new int[]{R.drawable.host_rank_1, R.drawable.host_rank_2,
            R.drawable.host_rank_3, R.drawable.host_rank_4, R.drawable.host_rank_5,
            R.drawable.host_rank_6, R.drawable.host_rank_7, R.drawable.host_rank_8, R.drawable.host_rank_9
            , R.drawable.host_rank_10};
    private int[] guestRankIcons = new int[]{R.drawable.guest_rank_1, R.drawable.guest_rank_2, R.drawable.guest_rank_3,
            R.drawable.guest_rank_4, R.drawable.guest_rank_5, R.drawable.guest_rank_6, R.drawable.guest_rank_7,
            R.drawable.guest_rank_8, R.drawable.guest_rank_9, R.drawable.guest_rank_10};
    /**
     * Live-room variant, read only by getLiveHonorIcon.
     */
    private int[] hostLiveRankIcons = new int[]{R.drawable.host_live_rank_1 , R.drawable.host_live_rank_2 , R.drawable.host_live_rank_3,
            R.drawable.host_live_rank_4 , R.drawable.host_live_rank_5 , R.drawable.host_live_rank_6 , R.drawable.host_live_rank_7
            , R.drawable.host_live_rank_8 , R.drawable.host_live_rank_9, R.drawable.host_live_rank_10};

    /**
     * Chat variants read by getChatHonorIcon: hostScreenRankIcons for anchors,
     * guestScreenRankIcons for guests.
     */
    private int[] hostScreenRankIcons = new int[]{R.drawable.host_screen_rank_1 , R.drawable.host_screen_rank_2 , R.drawable.host_screen_rank_3,
            R.drawable.host_screen_rank_4 , R.drawable.host_screen_rank_5 , R.drawable.host_screen_rank_6 , R.drawable.host_screen_rank_7
            , R.drawable.host_screen_rank_8 , R.drawable.host_screen_rank_9, R.drawable.host_screen_rank_10};

    private int[] guestScreenRankIcons = new int[]{R.drawable.guest_screen_rank_1 , R.drawable.guest_screen_rank_2 , R.drawable.guest_screen_rank_3,
            R.drawable.guest_screen_rank_4 , R.drawable.guest_screen_rank_5 , R.drawable.guest_screen_rank_6 , R.drawable.guest_screen_rank_7
            , R.drawable.guest_screen_rank_8 , R.drawable.guest_screen_rank_9, R.drawable.guest_screen_rank_10};

    /**
     * Medal file path lists, one per display context, passed to FileUtil.findImageByIndex.
     * getChatHonorIcon reads the two chat lists, getHonorIcon reads anchorIconPaths and
     * guestIconPaths, and getLiveHonorIcon reads anchorLiveIconPaths. All are replaced with new
     * empty lists on logout and when the running rank activity stops; while a list is empty, the
     * lookups return only the built-in drawable.
     */
    List<String> anchorChatIconPaths = new ArrayList<>();

    List<String> guestChatIconPaths = new ArrayList<>();

    List<String> anchorIconPaths = new ArrayList<>();
    List<String> guestIconPaths = new ArrayList<>();
    List<String> anchorLiveIconPaths = new ArrayList<>();

    /**
     * Current rush activity ranking: anchorRank and guestRank are uid lists whose index i picks
     * icons[i] and the i-th cached file. It starts as an empty MedalRankInfo, is replaced by
     * s_rush_activity_rank, and is reset on a matching stop or on logout; a payload that parses to
     * null leaves it null, so every reader checks for null first.
     */
    private MedalRankInfo rushActivityRank = new MedalRankInfo();

    /**
     * Runs after injection, so httpService is already set; registers this model for onPushMessage
     * and for onPushConnect and onPushDisconnect.
     */
    @AfterInject
    public void registerListeners() {
        httpService.registerPushListener(this);
        httpService.addConnectionListener(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the topic's icon only while a topic is active (topicStatus true); otherwise, or if
     * topicInfo is null, it returns an empty string rather than null.
     */
    public String getFindIconSelected() {
        if (topicInfo != null && topicInfo.topicStatus) {
            return topicInfo.findIconSelected;
        }
        return "";
    }

    /**
     * Same guard as getFindIconSelected, for the unselected icon.
     */
    public String getFindIconDefault() {
        if (topicInfo != null && topicInfo.topicStatus) {
            return topicInfo.findIconDefault;
        }
        return "";
    }

    /**
     * Builds both the anchor and the guest chat icon and prefers the anchor one. A uid in
     * anchorRank gets the anchor icon even if it is also in guestRank, a uid only in guestRank
     * gets the guest icon, and any other uid gets a new SkinIcon. Example: with guestRank [5, 8]
     * and no 8 in anchorRank, uid 8 gets the guest icon with guestScreenRankIcons[1].
     */
    public SkinIcon getChatHonorIcon(long uid) {
        SkinIcon anchorIcon = buildAnchorRankIcon(uid, hostScreenRankIcons, this.anchorChatIconPaths, ANCHOR_CHAT_HONOR_FORMAT);
        SkinIcon guestIcon = buildGuestRankIcon(uid, guestScreenRankIcons, this.guestChatIconPaths, GUEST_CHAT_HONOR_FORMAT);
        if (anchorIcon == null || !anchorIcon.needSkin) {
            if (guestIcon == null || !guestIcon.needSkin) {
                anchorIcon = new SkinIcon();
            } else {
                // guestIcon有就返回特殊 icon
                anchorIcon = guestIcon;
            }
        }
        return anchorIcon;
    }


    /**
     * Returns the field itself, which may be null after a rank payload that parsed to null.
     */
    public MedalRankInfo getRushActivityRank() {
        return rushActivityRank;
    }

    public String getTopicWatermark() {
        if (topicInfo != null && topicInfo.topicStatus) {
            return topicInfo.topicWm;
        }
        return "";
    }

    /**
     * Returns the list held by the current ranking object rather than a copy; a new empty list is
     * returned only when rushActivityRank is null.
     */
    public List<Long> getGuestRankIds() {
        if (rushActivityRank != null) {
            return rushActivityRank.guestRank;
        }
        return new ArrayList<>();
    }

    /**
     * Anchor counterpart of getGuestRankIds, with the same null rule.
     */
    public List<Long> getAnchorRankIds() {
        if (rushActivityRank != null) {
            return rushActivityRank.anchorRank;
        }
        return new ArrayList<>();
    }

    /**
     * Same anchor-first choice as getChatHonorIcon, but with the general medal drawables and the
     * anchorIconPaths and guestIconPaths lists.
     */
    public SkinIcon getHonorIcon(long uid) {
        SkinIcon anchorIcon = buildAnchorRankIcon(uid, hostRankIcons, this.anchorIconPaths, ANCHOR_HONOR_FORMAT);
        SkinIcon guestIcon = buildGuestRankIcon(uid, guestRankIcons, this.guestIconPaths, GUEST_HONOR_FORMAT);
        if (anchorIcon == null || !anchorIcon.needSkin) {
            if (guestIcon == null || !guestIcon.needSkin) {
                anchorIcon = new SkinIcon();
            } else {
                // guestIcon有就返回特殊 icon
                anchorIcon = guestIcon;
            }
        }
        return anchorIcon;
    }

    /**
     * Finds uid in anchorRank and turns its index into an icon. icons[i] becomes the built-in
     * default and, when paths are cached, FileUtil.findImageByIndex(i, paths, prefix) gives the
     * file. Example: anchorRank [7, 42, 9] and uid 42 give i = 1, so with hostRankIcons the
     * default is host_rank_2. A null or empty ranking returns needSkin false at once.
     */
    private SkinIcon buildAnchorRankIcon(long uid, int[] icons, List<String> anchorIconPaths, String prefix) {
        SkinIcon anchorIcon = new SkinIcon();
        if (rushActivityRank == null || ListUtils.isEmpty(rushActivityRank.anchorRank)) {
            anchorIcon.needSkin = false;
            return anchorIcon;
        }
        for (int i = 0; i < rushActivityRank.anchorRank.size(); i++) {
            // The boxed list element is unboxed, so the comparison with the primitive uid is by
            // value.
            if (rushActivityRank.anchorRank.get(i) == uid) {
                anchorIcon.needSkin = true;
                // Guards the ten-entry built-in table; a rank beyond that keeps needSkin true but
                // gets no default icon.
                if (i < icons.length) {
                    anchorIcon.defaultIcon = icons[i];
                }
                // Returns at the first match only when file paths exist; with no paths the scan
                // goes on, so a uid listed twice ends with the later index's default icon.
                if (!ListUtils.isEmpty(anchorIconPaths)) {
                    // 返回 file 路径
                    anchorIcon.iconFilePath = FileUtil.findImageByIndex(i, anchorIconPaths, prefix);
                    return anchorIcon;
                }
            }
        }
        return anchorIcon;
    }

    /**
     * Guest mirror of buildAnchorRankIcon, scanning guestRank with the same index rules.
     */
    private SkinIcon buildGuestRankIcon(long uid, int[] icons, List<String> guestIconPaths, String prefix) {
        SkinIcon guestIcon = new SkinIcon();
        if (rushActivityRank == null || ListUtils.isEmpty(rushActivityRank.guestRank)) {
            guestIcon.needSkin = false;
            return guestIcon;
        }
        for (int i = 0; i < rushActivityRank.guestRank.size(); i++) {
            if (rushActivityRank.guestRank.get(i) == uid) {
                guestIcon.needSkin = true;
                if (i < icons.length) {
                    guestIcon.defaultIcon = icons[i];
                }
                // Same early return as the anchor version, taken only when paths exist.
                if (!ListUtils.isEmpty(guestIconPaths)) {
                    guestIcon.iconFilePath = FileUtil.findImageByIndex(i, guestIconPaths, prefix);
                    return guestIcon;
                }
            }
        }
        return guestIcon;
    }

    /**
     * Anchor-only lookup for the live room, using hostLiveRankIcons and anchorLiveIconPaths with
     * ANCHOR_HONOR_KEY_FORMAT; guestRank is never consulted, so guests get no skin here.
     */
    public SkinIcon getLiveHonorIcon(long uid) {
        SkinIcon honorIcon = new SkinIcon();
        if (rushActivityRank == null || ListUtils.isEmpty(rushActivityRank.anchorRank)) {
            honorIcon.needSkin = false;
            return honorIcon;
        }
        for (int i = 0; i < rushActivityRank.anchorRank.size(); i++) {
            if (rushActivityRank.anchorRank.get(i) == uid) {
                honorIcon.needSkin = true;
                if (i < hostLiveRankIcons.length) {
                    honorIcon.defaultIcon = hostLiveRankIcons[i];
                }
                if (!ListUtils.isEmpty(anchorLiveIconPaths)) {
                    honorIcon.iconFilePath = FileUtil.findImageByIndex(i, anchorLiveIconPaths, ANCHOR_HONOR_KEY_FORMAT);
                    return honorIcon;
                }
            }
        }
        return honorIcon;
    }

    /**
     * 从服务器拉取所有消息
     */
    public void fetchUserMessages(String lastMsgId, int count, int requestType, boolean hasNext) {
        // Posts the push id, lastMsgId and count to /user/findUserMsg. requestType and hasNext are
        // not sent; they go to AllNoticeCallback along with the ArrayList<SystemNoticeInfo> type
        // from NoticeListTypeToken.
        Logger.info(TAG, "get  getAllDataFromServer ---------------------->lastMsgId =" + lastMsgId);
        httpService.postObject("/user/findUserMsg", new PushParams.PushMsgParams(httpService.getPushId(), lastMsgId, count),
                new AllNoticeCallback(this, new NoticeListTypeToken(this).getType(), requestType, hasNext));
    }

    @Override
    public void onPushMessage(String msgType, String content) {
        // Types without a case here reach default and are dropped; control-style types are
        // delegated to handleControlMessage.
        switch (NoticeConstants.NoticeType.valueOfForException(msgType)) {
            // Live start and link pushes share one handler and reach FollowerLiving observers as
            // FollowNoticeInfo.
            case f_ls_start:
            case f_ls_link:
                Logger.info(TAG, "f_ls_start----->");
                FollowNoticeInfo noticeInfo = GsonHelper.fromJson(content, FollowNoticeInfo.class);
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.FollowerLiving.class).followerLiving(noticeInfo);
                break;
            // 关注的主播分享了直播
            case f_share_ls:
                // isDuplicateShare both checks and records the lid, so only the first push per
                // live reaches FollowerShareLive observers.
                FollowNoticeInfo livingNoticeInfo = GsonHelper.fromJson(content, FollowNoticeInfo.class);
                if (!isDuplicateShare(livingNoticeInfo)) {
                    NotificationCenter.INSTANCE.getObserver(NoticeCallback.FollowerShareLive.class).followerShareLive(livingNoticeInfo);
                }
                break;
            // 发现页红点提示
            case u_reddot_feed:
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.ShowRedPointOnFeedTop.class).showRedPointOnFeedTop(true);
                break;
            // 受禁言通知
            case s_op_violation:
                final BanNoticeInfo banNoticeInfo = GsonHelper.fromJson(content, BanNoticeInfo.class);
                // The ban message is shown only when the foreground activity is a BaseActivity;
                // otherwise the notice is dropped, not queued.
                if (banNoticeInfo != null) {
                    Activity activity = MyApplication.getCurrentActivity();
                    if (activity != null && activity instanceof BaseActivity) {
                        ((BaseActivity)activity).showConfirmDialog(banNoticeInfo.msg);
                    }
                }
                break;
            case u_pay_remote:
                // The raw JSON content goes to observers unparsed.
                NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayResultFromServer.class).paySuccessFromServer(content);
                break;
            case s_resource_topic:
                // Stored without a null check, so a payload that parses to null makes the topic
                // getters return empty strings; observers are told of the change either way.
                topicInfo = GsonHelper.fromJson(content, TopicIconInfo.class);
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.TopicStatusChange.class).onTopicStatusChange();
                break;
            // 控制消息
            case s_topic_control:
            // These types are applied by handleControlMessage; the raw msgType string is passed on
            // and parsed again there.
            case s_topic_stop:
            case s_topic_refresh_medal:
            case s_resource_control:
            case s_resource_status:
            case s_enter_show:
            case s_refresh_censor:
            case s_rush_activity_rank:
            case s_stop_rush_activity_rank:
                handleControlMessage(content, msgType);
                break;
            // 直播间推送
            case s_gift_panel_ad://礼物板底部跳转地址
                // The push path stores the whole GiftBannerItem and notifies GetGiftBanner
                // observers, whereas handleControlMessage updates single fields from an ImageInfo
                // without notifying.
                GiftBannerItem giftBannerItem = GsonHelper.fromJson(content, GiftBannerItem.class);
                giftModel.setJumpBanner(giftBannerItem);
                NotificationCenter.INSTANCE.getObserver(GiftCallback.GetGiftBanner.class).onGetGiftBanner();
                break;
            case s_gift_icon://礼物板Banner icon
                GiftMessageIcons messageIcons = GsonHelper.fromJson(content, GiftMessageIcons.class);
                giftModel.setBanner(messageIcons);
                NotificationCenter.INSTANCE.getObserver(GiftCallback.GetGiftIcon.class).onGetIconPush();
                break;
            // 充值icon
            case s_recharge_activity_ad:
                // The push path sets the whole ActivityEntryInfo and notifies observers; the
                // control path calls updatePayInfo with separate fields and sends no notification.
                ActivityEntryInfo entryInfo = GsonHelper.fromJson(content, ActivityEntryInfo.class);
                payActivityModel.setPayInfo(entryInfo);
                NotificationCenter.INSTANCE.getObserver(PayCallbacks.GetPayActivityEntity.class).onGetPayActivityEntity();
                break;
            // Makes a feedback report titled rptTitle, then an underscore, then uid: a title "log"
            // with uid 1001 gives "log_1001". Nothing is sent when the title is null.
            case s_force_report_log:
                Logger.info(TAG, "FRPT");
                ReportTarget reportTarget = GsonHelper.fromJson(content, ReportTarget.class);
                if (reportTarget != null && reportTarget.rptTitle != null) {
                    FeedbackHelper.submitFeedbackReport(reportTarget.rptTitle + "_" + reportTarget.uid);
                }
                break;
            // Same handling as the s_cat_switch case in handleControlMessage.
            case s_cat_switch:
                final TalentScoutSwitch switchConfig = GsonHelper.fromJson(content, TalentScoutSwitch.class);
                if (switchConfig != null) {
                    liveModel.setInteractionEnabled(switchConfig.mTalentScoutEnabled);
                }
                break;
            case s_cat_company_switch:
                final TalentScoutOrgSwitch orgSwitch = GsonHelper.fromJson(content, TalentScoutOrgSwitch.class);
                if (orgSwitch != null) {
                    liveModel.setVideoPaused(orgSwitch.mTalentScoutOrgEnabled);
                }
                break;
            case s_sharetext_config:
                // Unlike the control path, this one also notifies OnShareTextConfig observers; the
                // config is passed on even if it parsed to null.
                final SharePlatformInfo shareConfig = GsonHelper.fromJson(content, SharePlatformInfo.class);
                liveModel.setShareConfig(shareConfig);
                NotificationCenter.INSTANCE.getObserver(ShareCallback.OnShareTextConfig.class).onShareTextConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Checks and records in one step: the first notice for a lid returns false and adds the lid,
     * and later ones return true. A null notice returns false, so onPushMessage forwards it as
     * null.
     */
    private boolean isDuplicateShare(FollowNoticeInfo livingNoticeInfo) {
        if (livingNoticeInfo != null) {
            if (sharedLiveIds.contains(livingNoticeInfo.getLid())) {
                Logger.info(TAG, "this live has been shared ------->lid = " + livingNoticeInfo.getLid());
                return true;
            } else {
                sharedLiveIds.add(livingNoticeInfo.getLid());
            }
        }
        return false;
    }

    /**
     * Pulls the current control state from /user/fetchCtrlMsg using this device's push id;
     * ControlMsgCallback is set to receive the reply as a generic JsonElement. It is called on
     * login success and on push connect while logged in.
     */
    public void queryControlMessages() {
        Logger.info(TAG, "begin to query getControlMsg ------------------->");
        httpService.postObject("/user/fetchCtrlMsg", new PushParams.PushIdParams(httpService.getPushId()),
                new ControlMsgCallback(this, JsonElement.class));
    }

    /**
     * Applies one control message by type, and returns at once on empty content or type. It
     * handles more types than onPushMessage sends here, such as gift, recharge, share icon and egg
     * photo. For gift and recharge it updates fields without notifying observers.
     */
    final void handleControlMessage(String content, String msgType) {
        Logger.info(TAG, " getControlMsg ------------------->" + content);
        if (TextHelper.isEmpty(content) || TextHelper.isEmpty(msgType)) {
            return;
        }
        switch (NoticeConstants.NoticeType.valueOfForException(msgType)) {
            // 发现页换肤
            case s_topic_control:
            case s_topic_stop:
            case s_topic_refresh_medal:
            case s_resource_control:
            case s_resource_status:
                // All five skin types share one parser and go to themeModel.onNotice as a
                // TopicSkinInfo, even if it parsed to null.
                final TopicSkinInfo topicSkinInfo = GsonHelper.fromJson(content, TopicSkinInfo.class);
                themeModel.onNotice(topicSkinInfo);
                break;

            case s_enter_show://进入直播间特效
                showModel.saveEntranceShowConfig(content);
                break;
            case s_refresh_censor:
                // Parse errors are caught and logged inside saveIdentity.
                saveIdentity(content);
                break;
            case s_gift_panel_ad: // 礼物版跳转地址
                // Updates only the image URL, jump URL and status of the gift panel banner; a null
                // parse leaves the banner unchanged.
                final ImageInfo topicBannerInfo = GsonHelper.fromJson(content, ImageInfo.class);
                if (topicBannerInfo != null) {
                    giftModel.updateJumpBanner(topicBannerInfo.imgUrl,
                            topicBannerInfo.jumpUrl,
                            topicBannerInfo.status);
                }
                break;
            case s_gift_icon:
                final ImageInfo topicIconInfo = GsonHelper.fromJson(content, ImageInfo.class);
                if (topicIconInfo != null) {
                    giftModel.updateBanner(topicIconInfo.imgType,
                            topicIconInfo.imgUrl, topicIconInfo.status);
                }
                break;
            // 充值
            case s_recharge_activity_ad:
                final EntryBannerInfo paySkinInfo = GsonHelper.fromJson(content, EntryBannerInfo.class);
                if (paySkinInfo != null) {
                    payActivityModel.updatePayInfo(paySkinInfo.entryImgUrl, paySkinInfo.bannerImgUrl, paySkinInfo.hintText, paySkinInfo.jumpUrl, paySkinInfo.status);
                }
                break;
            case s_resource_topic:
                topicInfo = GsonHelper.fromJson(content, TopicIconInfo.class);
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.TopicStatusChange.class).onTopicStatusChange();
                break;
            // 麦上排行榜开启消息
            case s_rush_activity_rank:
                // Replaces the ranking outright and leaves the existing path lists in place. Medal
                // caching starts only for a non-null ranking, yet observers are notified even when
                // it is null.
                rushActivityRank = GsonHelper.fromJson(content, MedalRankInfo.class);
                // 缓存文件
                if (rushActivityRank != null) {
                    // Both downloads run in the background and these calls return immediately;
                    // guest is started first, but there is no ordering between their results.
                    cacheGuestMedal(rushActivityRank.guestRankMedalUrl, FileUtil.RANK_GUEST_DIR);
                    cacheAnchorMedal(rushActivityRank.anchorRankMedalUrl, FileUtil.RANK_HOST_DIR);
                }
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.RushActivityRank.class).onRushActivityRankStart(rushActivityRank);
                break;
            // 麦上排行榜停止消息
            case s_stop_rush_activity_rank:
                // A stop clears the ranking and all six path lists only when its activityId
                // matches the running one per TextHelper.isSameString. A stop for another activity
                // leaves state as is, but onRushActivityRankStop is sent in every case.
                MedalRankInfo stopInfo = GsonHelper.fromJson(content, MedalRankInfo.class);
                // 如果这个活动id和正在开着的活动id一致
                if (rushActivityRank != null && stopInfo != null
                        && TextHelper.isSameString(rushActivityRank.activityId, stopInfo.activityId)) {
                    // New empty lists replace the old ones rather than clearing them, so a list
                    // reference already handed out keeps its contents.
                    anchorIconPaths = new ArrayList<>();
                    guestIconPaths = new ArrayList<>();
                    anchorLiveIconPaths = new ArrayList<>();
                    rushActivityRank = new MedalRankInfo();
                    anchorChatIconPaths = new ArrayList<>();
                    guestChatIconPaths = new ArrayList<>();
                }
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.RushActivityRank.class).onRushActivityRankStop();
                break;
            case s_cat_switch:
                final TalentScoutSwitch switchConfig = GsonHelper.fromJson(content, TalentScoutSwitch.class);
                if (switchConfig != null) {
                    liveModel.setInteractionEnabled(switchConfig.mTalentScoutEnabled);
                }
                break;
            case s_cat_company_switch:
                final TalentScoutOrgSwitch orgSwitch = GsonHelper.fromJson(content, TalentScoutOrgSwitch.class);
                if (orgSwitch != null) {
                    liveModel.setVideoPaused(orgSwitch.mTalentScoutOrgEnabled);
                }
                break;
            case s_sharetext_config:
                final SharePlatformInfo shareConfig = GsonHelper.fromJson(content, SharePlatformInfo.class);
                // Sets the share config silently; the push path also notifies observers.
                liveModel.setShareConfig(shareConfig);
                break;
            case s_ls_share:
                ShareInfo shareInfo = GsonHelper.fromJson(content, ShareInfo.class);
                if (shareInfo != null) {
                    liveModel.setShareIconInfo(shareInfo);
                }
                break;
            case s_ls_share_stop:
                // Passing null clears the share icon.
                liveModel.setShareIconInfo((ShareInfo) null);
                break;
            case s_egg_photo_upload:
                // A status of 1 sets the login flag true; any other status, or content that parses
                // to null, sets it false.
                JsonObject jsonObject = GsonHelper.fromJson(content, JsonObject.class);
                if (jsonObject != null) {
                    if (jsonObject.get("status").getAsInt() == 1) {
                        userModel.setLoginFlag(true);
                    } else {
                        userModel.setLoginFlag(false);
                    }
                } else {
                    userModel.setLoginFlag(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the identity string from the JSON object and asks SensitiveWordHelper to check it for
     * an update. Any failure, such as non-object content or a missing identity field, is logged
     * and the update is skipped.
     */
    private void saveIdentity(String content) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject object = (JsonObject) jsonParser.parse(content);
            String identity = object.get("identity").getAsString();
            SensitiveWordHelper.getInstance(context).checkUpdate(identity);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    //缓存勋章
    private void cacheGuestMedal(final String rankMedalUrl, String dir) {
        // Runs GuestRankIconLoader on the IO scheduler and delivers its result to
        // GuestRankIconSubscriber on the main thread; the call returns before anything is loaded.
        Observable.create(new GuestRankIconLoader(this, dir, rankMedalUrl)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GuestRankIconSubscriber(this));
    }

    /**
     * Anchor counterpart of cacheGuestMedal, using HostRankIconLoader and HostRankIconSubscriber.
     */
    private void cacheAnchorMedal(final String rankMedalUrl, String dir) {
        Observable.create(new HostRankIconLoader(this,  dir, rankMedalUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HostRankIconSubscriber(this));
    }

    /**
     * Posts the channel id to /app/splash; AdInfoCallback is set up to parse the reply as AdInfo.
     */
    public void fetchAdInfo(String channelId) {
        Logger.info(TAG, "AdInfo------------->channelId：" + channelId);
        httpService.postObject("/app/splash", new PushParams.ChannelParams(channelId),
                new AdInfoCallback(this, AdInfo.class));
    }

    /**
     * Downloads every splash image not yet in the ad cache to its cache path, skipping entries
     * with a null URL. It iterates info.splashs directly, so that list must be non-null.
     */
    void cacheSplashImages(AdInfo info) {
        // 缓存闪屏
        for (AdInfo.SplashAd splashAd : info.splashs) {
            if (splashAd.imgUrl != null && !FileUtil.hasAdCache(splashAd.imgUrl)) {
                ImageLoader.load(context, splashAd.imgUrl, FileUtil.getAdCachePath(splashAd.imgUrl), new BitmapSaveCallback(this));
            }
        }
    }

    /**
     * Merges the new popup ads with the stored copy, starts downloads for uncached images, then
     * overwrites the stored ad data. It iterates info.popupAds directly, so that list must be
     * non-null.
     */
    void handlePopupAds(AdInfo info) {
        AdInfo cachedAdInfo = GsonHelper.fromJson(AppPreferences.getAdData(context), AdInfo.class);
        for (AdInfo.PopupAd popupAd : info.popupAds) {
            if (cachedAdInfo != null) {
                // 从缓存中取出展示状态附加到新的数据中
                for (AdInfo.PopupAd cachedAd : cachedAdInfo.popupAds) {
                    // Carries the isShowed flag over by matching aid, so a popup already shown
                    // keeps that state. Example: stored a1 is shown and the new list has a1 and
                    // a2, so a1 becomes shown and a2 keeps its parsed value. The aid of each new
                    // popup must be non-null, since equals is called on it.
                    if (popupAd.aid.equals(cachedAd.aid)) {
                        popupAd.isShowed = cachedAd.isShowed;
                    }
                }
            }

            if (popupAd.imgUrl != null && !FileUtil.hasAdCache(popupAd.imgUrl)) {
                ImageLoader.load(context, popupAd.imgUrl, FileUtil.getAdCachePath(popupAd.imgUrl), new AdFileSaveCallback(this));
            }
        }
        // Saved after the merge so the flags persist; popups missing from the new info are dropped
        // from storage.
        AppPreferences.setAdData(context, GsonHelper.toJson(info));
    }

    /**
     * Reloads the cached skin through the theme model.
     */
    public void refreshTheme() {
        themeModel.loadCachedSkin(context);
    }

    /**
     * Reports whether the theme model has an active topic.
     */
    public boolean isThemeLoaded() {
        return themeModel.isTopicActive();
    }

    /**
     * Marks the user logged in and pulls control state at once.
     */
    @Override
    public void onLoginSuccess() {
        isLogin = true;
        queryControlMessages();
    }


    /**
     * Only clears the login mark; the cached ranking and topic data are left as they are.
     */
    @Override
    public void onLoginFailed(int resCode, String msg) {
        isLogin = false;
    }

    @Override
    public void onBaseInfoNotFilled() {
    }

    /**
     * Resets the login state, the ranking, the topic info and all six path lists to fresh empty
     * objects; sharedLiveIds is kept.
     */
    @Override
    public void onUserLogout() {
        isLogin = false;
        anchorIconPaths = new ArrayList<>();
        guestIconPaths = new ArrayList<>();
        anchorLiveIconPaths = new ArrayList<>();
        rushActivityRank = new MedalRankInfo();
        topicInfo = new TopicIconInfo();
        anchorChatIconPaths = new ArrayList<>();
        guestChatIconPaths = new ArrayList<>();
    }

    /**
     * A forced logout is handled exactly like a user logout.
     */
    @Override
    public void onForceLogout() {
        onUserLogout();
    }

    /**
     * Re-reads control state on every push connect, but only after login.
     */
    @Override
    public void onPushConnect() {
        if (isLogin) {
            queryControlMessages();
        }
    }

    /**
     * Nothing happens on disconnect; cached state stays until the next connect queries again.
     */
    @Override
    public void onPushDisconnect() {

    }
}
