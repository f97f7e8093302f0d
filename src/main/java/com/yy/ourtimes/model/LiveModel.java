/*
 * Runs a live-video room for both the broadcasting host and watching guests. It posts room
 * requests through NyyHttpClient, logs in to the signal service (LiveSignal) and the media SDK
 * (YCMedia), joins the text channel, and turns incoming push topics, channel texts and media SDK
 * messages into NotificationCenter observer calls. The methods share the LiveInfo held in
 * liveState; its liveId, streamId, token and playing flag pick the branch that runs, and several
 * handlers drop data for another lid through isCurrentLive. initModels must run after injection so
 * that the helpers exist and the listeners are registered before any other call. A host goes
 * through hostEnterLive, a guest through switchWatchLive, both then through loginMedia, and
 * leaveLiveRoom undoes the session.
 */
package com.yy.ourtimes.model;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.utils.FP;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalvinor.outlet.IProtoMgr;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.network.NetworkMonitor;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.live.LiveDurationStatistics;
import com.yy.ourtimes.entity.Administrator.AdministratorInfo;
import com.yy.ourtimes.entity.Administrator.AdministratorResponse;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.ActivityInfo2;
import com.yy.ourtimes.entity.ChatLiveMessage;
import com.yy.ourtimes.entity.ChatMessage;
import com.yy.ourtimes.entity.ContentTitle;
import com.yy.ourtimes.entity.FidScore;
import com.yy.ourtimes.entity.LiveGiftList;
import com.yy.ourtimes.entity.LiveHotInfo;
import com.yy.ourtimes.entity.LiveMessage;
import com.yy.ourtimes.entity.LiveRoom;
import com.yy.ourtimes.entity.MessageSource;
import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.entity.ScrollText;
import com.yy.ourtimes.entity.ShareInfo;
import com.yy.ourtimes.entity.ShareInfo2;
import com.yy.ourtimes.entity.ThemeEntities.SharePlatformInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.gift.GiftRate;
import com.yy.ourtimes.entity.gift.ReceiveGiftInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.http.AccountHttpClient;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.http.PushMessageListener;
import com.yy.ourtimes.model.live.AppStatus;
import com.yy.ourtimes.model.live.ChannelHandler;
import com.yy.ourtimes.model.live.EntranceShowModel;
import com.yy.ourtimes.model.live.LiveInfo;
import com.yy.ourtimes.model.live.LiveMessageHandler;
import com.yy.ourtimes.model.live.LivePraiseReporter;
import com.yy.ourtimes.model.live.LiveSignal;
import com.yy.ourtimes.model.live.ProtoMessages;
import com.yy.ourtimes.model.live.onlineusers.OnlineUserScheduler;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.request.LoginRequest;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.statistics.StatisticsReporter;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.LocationTracker;
import com.yy.ourtimes.util.MediaUtil;
import com.yy.ourtimes.util.DeviceUtil2;
import com.yy.ourtimes.util.RxUtils;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.schedule.BatchedTask;
import com.yy.ourtimes.util.schedule.LikeScheduler;
import com.yy.ourtimes.util.schedule.MessageScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * One instance takes network, follow, login, push, app-state, channel, media and signal callbacks
 * through these interfaces, so every source of events updates the same liveState and reaches
 * observers through NotificationCenter.
 */
public class LiveModel extends LiveModelBase implements NetworkMonitor.NetworkChanged, UserModel.FollowListener, LoginCallback.Login, LoginCallback.LogoutListener,
        PushMessageListener, NyyHttpClient.PushConnectionListener,
        AppStatus.AppStatusListener, ChannelHandler.ChannelListener,
        LiveMessageHandler.MessageListener,
        LivePraiseReporter.LiveInfoSource,
        LiveSignal.SignalListener {

    /**
     * Sizes the buffer built in initModels, together with BUFFER_WINDOW_MS: local praise counts
     * are grouped into lists of at most 5 items, or of whatever arrived within 1.5 s when fewer
     * come, before PraiseSummaryAction receives them.
     */
    private static final int MAX_BUFFER_BATCH = 5;

    private static final int BUFFER_WINDOW_MS = 1500;

    /**
     * One of the three scene values that getPlatformConfig maps to the beforeLive, shareOther or
     * afterLive entry of shareConfig.
     */
    public static final int SCENE_BEFORE_LIVE = 0;

    /**
     * Marks scene parameters. It carries no checks, so any int compiles, and getPlatformConfig
     * returns null for values other than the three SCENE_ constants.
     */
    public @interface ShareScene{}
    /**
     * Caps onHistoryChannelTexts at 5 chat lines; the scan stops as soon as that many type-1 items
     * have been converted.
     */
    private static final int MAX_HISTORY_BATCH = 5;

    public static final int SCENE_SHARE_OTHER = 1;

    public static final int SCENE_AFTER_LIVE = 2;

    /**
     * At this many guests or more, incoming channel praise (type 4) is dropped before parsing,
     * local taps stop feeding onlineCountSubject, and isNoticeSuppressed returns true.
     */
    public static final int FREQUENCY_THRESHOLD = 1000;

    public static final int MAX_HISTORY_COUNT = 5;

    private static final String LOG_TAG = "LiveModel";

    /**
     * checkChatRateLimit blocks a channel send that comes less than 3 s after the last allowed
     * one.
     */
    private static final long CHAT_LIMIT_WINDOW_MS = 3 * 1000;

    /**
     * When more than 30 s have passed since the last allowed send, checkChatRateLimit forgets the
     * remembered texts, so the next send is always allowed.
     */
    private static final long CHAT_RESET_WINDOW_MS = 30 * 1000;

    /**
     * Passed to LiveValueHandler as the interval at which chatBuffer hands queued chat lines on.
     */
    private static final int CHAT_FLUSH_INTERVAL_MS = 500;

    /**
     * Values of managerOperation in a type-22 live message: ADD puts the uid into the
     * administrator list, CANCEL takes it out.
     */
    private static final int MANAGER_OPERATION_ADD = 1;

    private static final int MANAGER_OPERATION_CANCEL = 2;

    /**
     * onPushMessage compares each constant's toString() with the push topic; u_live_data,
     * u_live_gift, u_live_hot_rate and u_live_gift_batch are matched case-sensitively, the
     * billboard and activity-entrance topics ignoring case.
     */
    private enum LivePushType {
         u_live_data, u_live_gift, u_live_hot_rate, u_live_gift_batch,
         /**
         * 直播间公告消息
         */
        u_anchor_billboard,
        s_activity_entrance_start,
        s_activity_entrance_stop
    }

    /**
     * Bound to the main looper; it only holds the delayed badNetworkCheckTask, which
     * handleDownlinkPlr, onDisconnect and onPushConnect cancel.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the push topics that read a single field (lids, lid, headerText, catStatus); the
     * data is cast straight to JsonObject, so a payload that is not a JSON object throws
     * ClassCastException.
     */
    private final JsonParser jsonParser = new JsonParser();

    @InjectBean
    Context context;
    @InjectBean
    NyyHttpClient httpClient;
    @InjectBean
    AccountHttpClient userInfoProvider;
    @InjectBean
    UserModel userModel;
    @InjectBean
    LoginModel liveConfigProvider;

    /**
     * isJoined looks the current liveId up here; onUserLogout empties it.
     */
    final Set<String> joinedLids = new HashSet<>();

    /**
     * The list of lives a guest can swipe through. addWatchLive and setWatchLives keep one entry
     * per lid, and removeWatchLive prunes it when a stop push or a live end arrives.
     */
    private List<WatchLiveInfo> watchLives = new ArrayList<>();

    /**
     * Receivers of raw video stream info and host-video pauses; dispatchVideoStream and
     * pauseHostVideo call every registered listener in set order.
     */
    private Set<LiveCallbacks.LiveStream> liveStreamListeners = new HashSet<>();

    /**
     * Holds at most the last two texts that checkChatRateLimit allowed, oldest first;
     * requestGuestEnter clears it so a new room starts with no history.
     */
    private LinkedList<String> recentChatMessages = new LinkedList<>();
    /**
     * Each pattern uses a lookbehind to take the first run of digits after "type":, "uid": or
     * "num":, with or without an opening quote, so a payload can be routed without a full JSON
     * parse; for {"type":"4","uid":77} typePattern gives 4 and uidPattern 77. The first match
     * anywhere in the text wins, nested objects included.
     */
    private Pattern typePattern = Pattern.compile("(?<=\"type\":\"?)\\d+");
    private Pattern uidPattern = Pattern.compile("(?<=\"uid\":\"?)\\d+");
    private Pattern numPattern = Pattern.compile("(?<=\"num\":\"?)\\d+");

    /**
     * Joins and leaves the text channel and sends channel texts; built with this model as its
     * listener in initModels.
     */
    private ChannelHandler liveSession;
    /**
     * Receives every like counted by sendPraise and notifyLiveSignal, whatever the audience size;
     * reset in leaveLiveRoom.
     */
    private LivePraiseReporter linkController;
    @InjectBean
    private RedPacketModel redPacketModel;  // 直播间红包业务逻辑
    private LiveMessageHandler mediaMessageHandler;
    /**
     * Holds the signal session: loginMedia asks it for hasSession and the login result, it is
     * logged out on user logout, and its kick is resumed or cancelled through resetMediaState and
     * cancelKick.
     */
    private LiveSignal protoManager;
    private LocationTracker locationHelper;
    /**
     * Queue for chat lines; handleJoinSuccess starts it and leaveLiveRoom stops it. sendGiftNotice
     * and sendPraiseChat read its size to drop other users' notices once more than two lines are
     * waiting.
     */
    private MessageScheduler chatBuffer;
    /**
     * Built with a 3000 ms argument; handleGuestEnter feeds it entering users and
     * handleLinkUserQuit leaving ones.
     */
    private OnlineUserScheduler userEnterQueue;
    private LikeScheduler praiseBuffer;
    /**
     * Built with a 1000 ms argument; updateGuestRound flushes it after each accepted guest-count
     * change, and leaveLiveRoom resets it.
     */
    private BatchedTask updateTimer;
    /**
     * Time of the last channel chat that checkChatRateLimit allowed; set to 0 on leave and guest
     * enter, which makes the 30 s reset window count as expired.
     */
    private long lastChatSendTime;
    /**
     * Filled on first use by getDefaultNickname so the string resource is looked up once.
     */
    private String cachedDefaultNickname;

    /**
     * Read by getShareText with the share type as key and -1 as the fallback key.
     */
    Map<Integer, String> shareTextsByPlatform;

    Map<Integer, String> shareTextsFallback;

    /**
     * The room state shared by all handlers; created in initModels and reset by switchWatchLive,
     * hostEnterLive when a new live is needed, leaveLiveRoom and onUserLogout.
     */
    LiveInfo liveState;

    private boolean interactionEnabled;
    private boolean videoPaused;
    @InjectBean
    private EntranceShowModel entranceShowManager;
    /**
     * Bounds used by randomInRange; both ends can be returned.
     */
    int randomMin;
    int randomMax;

    /**
     * Set by hostEnterLive and read once by reportStartLiveStat, which sets it back to 0 so a
     * second report is logged as an error instead of being sent.
     */
    private long startLiveTimestamp;
    /**
     * Set when a guest enters a room and cleared by reportGuestEnterStat in the same way as
     * startLiveTimestamp.
     */
    private long guestEnterTimestamp;
    private SharePlatformInfo shareConfig;
    private ShareInfo shareIconInfo;
    ShareInfo2 shareInfo;
    String shareHeaderText;

    /**
     * Starts as an empty object rather than null; an entrance-start push replaces it and a
     * matching entrance-stop push sets it to null.
     */
    ActivityInfo2 activityInfo = new ActivityInfo2();
    /**
     * Carries praise counts from sendPraise and notifyLiveSignal; initModels buffers them and
     * hands each list to PraiseSummaryAction on an io thread.
     */
    private final PublishSubject<Integer> onlineCountSubject = PublishSubject.create();
    /**
     * Read once when the model is built and sent with guest-enter, start-live and live-data
     * requests.
     */
    private final String deviceId = DeviceUtil2.getDeviceId(MyApplication.APP_CONTEXT);

    /**
     * Set by onConnect and cleared by onDisconnect; handleNetworkQuality only reports good network
     * while it is true.
     */
    private boolean networkConnected = false;
    Set<String> syncedLids = Collections.synchronizedSet(new HashSet<String>());

    public ShareInfo2 getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo2 shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ShareInfo getShareIconInfo() {
        return shareIconInfo;
    }

    public void setShareIconInfo(ShareInfo shareIconInfo) {
        this.shareIconInfo = shareIconInfo;
    }

    public void setShareConfig(SharePlatformInfo shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * Builds the share title and body for one scene and platform. Server text from shareConfig
     * wins over the built-in strings, and share types 7, 2 and 200 get special strings when the
     * server gives none; userInfo is dereferenced in the before-live and share-other scenes, so it
     * must not be null there.
     */
    public ContentTitle buildShareContent(@ShareScene int scene, int shareType, UserInfo userInfo) {
        ContentTitle contentTitle = new ContentTitle();
        SharePlatformInfo.ShareContent platformConfig = getPlatformConfig(scene, shareType);

        String title;
        String content;

        // After a live the whole message sits in content: the configured title, or the built-in
        // end-of-live string, and the title is left empty.
        if (scene == SCENE_AFTER_LIVE) {
            if (platformConfig != null && !TextHelper.isEmpty(platformConfig.title)) {
                content = platformConfig.title;
            } else {
                content = getStringById(R.string.share_live_end_title_sina);
            }

            title = "";
        } else {
            // 标题
            if (platformConfig != null && !TextHelper.isEmpty(platformConfig.title)) {
                title = platformConfig.title;
            } else if (shareType == 7 || shareType == 2 || shareType == 200) {
                title = getStringById(R.string.share_live_title_special);
            } else {
                title = getStringById(R.string.share_live_title);
            }

            // 内容
            String leadInfo;
            // The lead line is formatted from nick, a "me" phrase and username; the phrase comes
            // from meText when configured, otherwise from the built-in string.
            if (platformConfig != null && !TextHelper.isEmpty(platformConfig.meText)) {
                leadInfo = context.getString(R.string.share_live_text, userInfo.getNick(), platformConfig.meText, userInfo.getUsername());
            } else {
                leadInfo = context.getString(R.string.share_live_text, userInfo.getNick(), getStringById(R.string.share_live_me), userInfo.getUsername());
            }

            // Configured content keeps the title and appends to the lead. Otherwise, e.g. for type
            // 7, content becomes title + lead + special suffix with an empty title, for type 200
            // that joined text goes into the title with an empty content, and other types get lead
            // + normal suffix.
            if (platformConfig != null && !TextHelper.isEmpty(platformConfig.content)) {
                content = leadInfo + platformConfig.content;
            } else if (shareType == 7 || shareType == 2) {
                content = title + leadInfo + getStringById(R.string.live_share_suffix_content_special);
                title = "";
            } else if (shareType == 200) {
                title += leadInfo + getStringById(R.string.live_share_suffix_content_special);
                content = "";
            } else {
                content = leadInfo + getStringById(R.string.live_share_suffix_content);
            }
        }

        contentTitle.title = title;
        contentTitle.content = content;

        return contentTitle;
    }

    /**
     * Returns null for a scene that is none of the three constants, which makes buildShareContent
     * fall back to its built-in strings.
     */
    private SharePlatformInfo.ShareContent getPlatformConfig(@ShareScene int scene, int platform) {
        SharePlatformInfo.ShareContent platformConfig = null;
        if (scene == SCENE_BEFORE_LIVE) {
            platformConfig = getBeforeLiveConfig(platform);
        } else if (scene == SCENE_SHARE_OTHER) {
            platformConfig = getShareOtherConfig(platform);
        } else if (scene == SCENE_AFTER_LIVE) {
            platformConfig = getAfterLiveConfig(platform);
        }
        return platformConfig;
    }

    /**
     * Null when no share config has been set or it has no entry for the platform; the two
     * after-live and share-other getters below follow the same rule.
     */
    public SharePlatformInfo.ShareContent getBeforeLiveConfig(int platform) {
        SharePlatformInfo.ShareContent beforeLive = null;
        if (shareConfig != null && shareConfig.getPlatform(platform) != null) {
            beforeLive = shareConfig.getPlatform(platform).beforeLive;
        }
        return beforeLive;
    }

    public SharePlatformInfo.ShareContent getAfterLiveConfig(int platform) {
        SharePlatformInfo.ShareContent afterLive = null;
        if (shareConfig != null && shareConfig.getPlatform(platform) != null) {
            afterLive = shareConfig.getPlatform(platform).afterLive;
        }
        return afterLive;
    }

    public SharePlatformInfo.ShareContent getShareOtherConfig(int platform) {
        SharePlatformInfo.ShareContent shareOther = null;
        if (shareConfig != null && shareConfig.getPlatform(platform) != null) {
            shareOther = shareConfig.getPlatform(platform).shareOther;
        }
        return shareOther;
    }

    /**
     * Looks the text up by share type first, then under key -1. It returns an empty string when
     * the map was never set, and null when the map has neither key.
     */
    public String getShareText(int shareType) {
        String shareText = "";
        if (shareTextsByPlatform != null) {
            shareText = shareTextsByPlatform.get(shareType);
            if (TextHelper.isEmpty(shareText)) {
                shareText = shareTextsByPlatform.get(-1);
            }
        }
        return shareText;
    }

    /**
     * Keeps the host's follow flag in step with follows made anywhere in the app, but only when
     * the followed uid is the host of a valid live.
     */
    @Override
    public void onFollow(long uid) {
        if (liveState.hasValidLive()) {
            UserInfo hostUser = getHostUser();
            if (hostUser.getUid() == uid) {
                hostUser.setHasFollowed(true);
            }
        }
    }

    @Override
    public void onCancelFollow(long uid) {
        if (liveState.hasValidLive()) {
            UserInfo hostUser = getHostUser();
            if (hostUser.getUid() == uid) {
                hostUser.setHasFollowed(false);
            }
        }
    }

    /**
     * 主播拿到上麦列表
     */
    public void queryHandsUpUsers(){
        requestHandsUpList(getLid());
    }

    public int getSessionSid() {
        return liveState.streamId;
    }

    /**
     * 请求上麦列表
     */
    public void requestHandsUpList(String lid) {
        // Asks the server for at most 100 hands-up users of the given live.
        LiveRoomRequests.SizeLidRequest request = new LiveRoomRequests.SizeLidRequest(lid, 100);
        httpClient.postObject("/liveShow/findHandsUp", request, new HandsUpListCallback(this, new UserInfoListTypeToken(this).getType()));
    }

    /**
     * Fetches the full info of the current live through /liveShow/get, the endpoint rejoinHostLive
     * also uses, with its own result callback.
     */
    public void queryLiveEndStatistics() {
        Logger.info(LOG_TAG, "query live end statistics");
        LiveRoomRequests.LidPushIdRequest request = new LiveRoomRequests.LidPushIdRequest();
        request.uid = getUid();
        request.lid = getLid();
        httpClient.postObject("/liveShow/get", request, new QueryLiveEndStatisticsCallback(this, LiveFullInfo.class));
    }

    // 设置当前直播间模式
    public void setLiveMode(int mode) {
        // Ignored while no valid live is held, and getLiveMode then reports 0.
        if(liveState != null && liveState.hasValidLive()) {
            liveState.roomLevel = mode;
        }
    }

    // 获取当前直播间模式
    public int getLiveMode() {
        return (liveState != null && liveState.hasValidLive()? liveState.roomLevel : 0);
    }

    /**
     * 主播退到后台通知大家
     */
    public void notifyHostBackground() {
        // Sends type 18 on the channel; receivers pass it to handleLiveMessage with the sender's
        // uid from handleChannelText. sendLiveMessage skips it when no valid live is held.
        Logger.info(LOG_TAG, "notify host background");
        LiveMessage message = new LiveMessage();
        message.type = 18;
        message.uid = getUid();
        sendLiveMessage(message);
    }

    /**
     * 主播从后台前台的时候发给前端
     */
    public void notifyHostForeground() {
        // Sends type 19, the counterpart of notifyHostBackground, through the same channel path
        // and under the same valid-live condition.
        Logger.info(LOG_TAG, "notify host foreground");
        LiveMessage message = new LiveMessage();
        message.type = 19;
        message.uid = getUid();
        sendLiveMessage(message);
    }

    public int getWatchLiveCount() {
        return watchLives.size();
    }

    /**
     * Skips a live whose lid is already listed, so the first entry for a lid stays.
     */
    public void addWatchLive(WatchLiveInfo live) {
        for (WatchLiveInfo liveInfo : watchLives) {
            if (TextHelper.isSameString(liveInfo.lid, live.lid)) {
                return;
            }
        }
        watchLives.add(live);
    }

    /**
     * 清除已经pending上麦或已经上麦的观众
     */
    public void clearLinkUser() {
        // Asks the server to link an empty UserInfo, the value this model also uses to mean no
        // link user, which removes a pending or current link user.
        selectLinkUser(new UserInfo());
    }

    @Override
    public void onChannelText(long uid, String text) {
        // The channel echoes this user's own texts; they are dropped here because the sender
        // already showed them locally.
        if (uid != getUid()) {
            handleChannelText(uid, text);
        }
    }

    @Override
    public void onHistoryChannelTexts(List<ProtoMessages.ChatTextItem> items) {
        Logger.info(LOG_TAG, "on history channel texts: %d", FP.length(items));
        if(liveState.hasValidLive()) {
            List<ChatMessage> messageList = new ArrayList<>();
            int index = 0;
            for (ProtoMessages.ChatTextItem item : items) {
                if(parseType(item.text) == 1){
                    index++;
                    Logger.info(LOG_TAG, "add history channel text: %d, %s", index, item.text);
                    LiveMessage liveMessage = LiveMessage.fromJson(item.text);
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = liveMessage.content;
                    chatMessage.uid = liveMessage.uid;
                    chatMessage.nickname = liveMessage.nick;
                    chatMessage.color = liveMessage.color;
                    chatMessage.headerUrl = liveMessage.headerUrl;
                    chatMessage.sex = liveMessage.sex;
                    chatMessage.chatType = 0;
                    chatMessage.chatRank = liveMessage.devoteRank;
                    messageList.add(chatMessage);
                }
                if(messageList.size() >= MAX_HISTORY_BATCH) {
                    break;
                }
            }
            Logger.info(LOG_TAG, "useful history message count: %d", messageList.size());
            if(messageList.size() > 0) {
                Collections.reverse(messageList);
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveChat.class).onHistoryMessage(messageList);
            }
        } else {
            Logger.warn(LOG_TAG, "on history channel while live invalid");
        }
    }

    /**
     * Asks the media SDK for the lowest code rate that LiveInfo has recorded from media message
     * 106; when none above 0 is known, the call does nothing.
     */
    public void setWatchLiveLowQuality() {
        Logger.info(LOG_TAG, "set watch live low quality: %d", liveState.getMinRank());
        if (liveState.getMinRank() > 0) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeVideoCodeRate(liveState.getMinRank()));
        }
    }

    /**
     * A code rate of 0 is sent to go back from the low-rate choice made by setWatchLiveLowQuality.
     */
    public void setWatchLiveHighQuality() {
        Logger.info(LOG_TAG, "set watch live high quality");
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeVideoCodeRate(0));
    }

    /**
     * 观众是否被禁言了
     */
    public boolean isGuestMuted(){
        return liveState.isPrivate;
    }

    public String getLiveNotice() {
        return liveState.billboardContent;
    }

    /**
     * Posts the new billboard text for the current live; the result goes to SendBulletinHandler.
     */
    public void sendBulletinMessage(String text) {
        Logger.info(LOG_TAG, "sendBulletinMessage :"+text);
        LiveRoomRequests.ContentRequest request = new LiveRoomRequests.ContentRequest();
        request.content = text;
        request.lid = getLid();
        httpClient.postObject("/liveShow/setBillboardContent", request, new SendBulletinHandler(this, RoomData.StatusInfo.class));
    }

    /**
     * Passes foreground and background changes on to the media SDK as the YCAppBackgroud flag.
     */
    @Override
    public void onAppForeground() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAppBackgroud(false));
    }

    @Override
    public void onAppBackground() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAppBackgroud(true));
    }

    /**
     * Routes a u_live_data push. Types 5 and 9 from this user are echoes and dropped; types 1, 5
     * and 9 from others go to chatBuffer under uid 0. Red-packet types are taken by
     * RedPacketModel, and anything else is parsed in full and dropped when its lid is not the
     * current live.
     */
    private void handleLiveData(String data) {
        int type = parseType(data);
        if (parseUid(data) == getUid() && (type == 5 || type == 9)) {
            return;
        }
        if(type == 1 || type == 5 || type == 9) {
            chatBuffer.enqueueJson(0, data);
        }else if(redPacketModel.handlePush(type, data)) {
            // 已作为红包推送处理
        }else{
            LiveMessage message = GsonHelper.fromJson(data, LiveMessage.class);
            if(!isCurrentLive(message.lid)) {
                return;
            }

            // Type 17 carries a room summary: it is applied to liveState, then either the live is
            // ended when startingNow is false, or the link-user state is re-announced as a guest
            // would see it, and the online count observers are told in both cases.
            if(message.type == 17) {
                LiveRoom liveSummary = GsonHelper.fromJson(data, LiveRoom.class);
                liveState.applyLiveSummary(liveSummary);

                if (!liveSummary.startingNow) {
                    handleLiveEnd(liveSummary.lid, "");
                } else {
                    handleLinkUser(false);
                }
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.OnlineCount.class).onOnlineCountChanged();
            } else {
                handleLiveMessage(message);
            }
        }
    }

    /**
     * Resumes the signal kick held by LiveSignal; reopenLive calls it before entering again with
     * forceKick.
     */
    public void resetMediaState() {
        protoManager.resumeKick();
    }

    @Override
    public void onPushMessage(String topic, String data) {
        if(LivePushType.u_live_data.toString().equals(topic)) {
            handleLiveData(data);
        } else if(LivePushType.u_anchor_billboard.toString().equalsIgnoreCase(topic)) {
            Logger.info(LOG_TAG, "u_anchor_billboard " + data);
            MessageSource messageSource = GsonHelper.fromJson(data, MessageSource.class);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.BulletinInfo.class).onPushBulletinInfo(messageSource);
        } else if(LivePushType.u_live_gift.toString().equals(topic)) {
            ReceiveGiftInfo receiveGiftInfo = GsonHelper.fromJson(data, ReceiveGiftInfo.class);
            if(isCurrentLive(receiveGiftInfo.getLid())) {
                NotificationCenter.INSTANCE.getObserver(GiftCallback.ReceiveGift.class).onReceiveSuc(receiveGiftInfo);
            }
        } else if(LivePushType.s_activity_entrance_start.toString().equalsIgnoreCase(topic)) {
            // Observers hear onActivityChanged(true) even when the payload does not parse;
            // activityInfo then keeps its earlier value.
            Logger.info(LOG_TAG, "s_activity_entrance_start " + data);
            ActivityInfo2 activityInfo2 = GsonHelper.fromJson(data, ActivityInfo2.class);
            if (activityInfo2 != null) {
                activityInfo= activityInfo2;
            }
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.PushedActivityInfo.class).onActivityChanged(true);
        } else if(LivePushType.s_activity_entrance_stop.toString().equalsIgnoreCase(topic)) {
            // Only a stop whose actId equals the held activity clears it. Once activityInfo is
            // null, any later stop takes the error branch, and the logged reason says whether
            // parsing failed, the activity was missing or the id did not match.
            Logger.info(LOG_TAG, "s_activity_entrance_stop " + data);
            ActivityInfo2 activityInfo2 = GsonHelper.fromJson(data, ActivityInfo2.class);
            if (activityInfo != null && activityInfo2 != null && activityInfo2.getActId().equalsIgnoreCase(activityInfo.getActId())) {
                activityInfo = null;
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.PushedActivityInfo.class).onActivityChanged(false);
            } else {
                if (activityInfo2 == null) {
                    Logger.error(LOG_TAG, "stop entrance error, parse data failed");
                } else if (activityInfo2.activity == null) {
                    Logger.error(LOG_TAG, "stop entrance error, activity in data is null");
                } else {
                    Logger.error(LOG_TAG, "stop entrance error : action id wrong: %s",
                            TextHelper.isEmpty(activityInfo2.activity.actId) ? "<EMPTY>" : activityInfo2.activity.actId);
                }
            }
        } else if(LivePushType.u_live_gift_batch.toString().equals(topic)){
            // Each gift in the batch is stamped with the batch lid before observers see it,
            // because the observers receive single ReceiveGiftInfo objects as for u_live_gift.
            LiveGiftList receiveGiftInfo = GsonHelper.fromJson(data, LiveGiftList.class);
            if (receiveGiftInfo != null) {
                String lid = receiveGiftInfo.lid;
                List<ReceiveGiftInfo> receiveGiftInfoList = receiveGiftInfo.giftList;
                if(isCurrentLive(lid) && !FP.empty(receiveGiftInfo.giftList)) {
                    for (ReceiveGiftInfo giftInfo : receiveGiftInfoList) {
                        giftInfo.setLid(lid);
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.ReceiveGift.class).onReceiveSuc(giftInfo);
                    }
                }
            }
        } else if(LivePushType.u_live_hot_rate.toString().equals(topic)) {
            GiftRate hotRate = GsonHelper.fromJson(data, GiftRate.class);
            if(isCurrentLive(hotRate.getLid())) {
                liveState.onGiftReceived(hotRate);
                NotificationCenter.INSTANCE.getObserver(GiftCallback.LiveHotRateCallBack.class).onHotRateChanged(hotRate);
            }
        } else if(TextHelper.isSameString(topic, "s_ls_stop")) {
            // Every lid listed in the stop push is removed from the watch list before observers
            // get the whole list.
            JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
            JsonArray jsonArray = jsonObject.getAsJsonArray("lids");
            if(jsonArray != null) {
                List<String> lids = new ArrayList<>();
                for(int i = 0;i < jsonArray.size();i++) {
                    String lid = jsonArray.get(i).getAsString();
                    removeWatchLive(lid);
                    lids.add(lid);
                }
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveShowStop.class).onLiveShowStop(lids);
            }
        } else if(TextHelper.isSameString(topic, "u_quit_live")) {
            JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
            String lid = jsonObject.get("lid").getAsString();
            Logger.info(LOG_TAG, "u quit live, other: %s", lid);
            handleKickedByOtherDevice(lid);
        } else if(TextHelper.isSameString(topic, "s_share_text")) {
            Logger.info(LOG_TAG, "share text = %s", data);
            // Only headerText is kept; a payload without it makes get return null and getAsString
            // throw.
            JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
            shareHeaderText = jsonObject.get("headerText").getAsString();
        } else if(TextHelper.isSameString(topic, "s_ls_share")) {
            Logger.info(LOG_TAG, "ls_share data = %s", data);
            shareIconInfo = GsonHelper.fromJson(data, ShareInfo.class);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.GetShareIconText.class).onShareIconTextStart();
        } else if(TextHelper.isSameString(topic, "s_ls_share_stop")) {
            Logger.info(LOG_TAG, "ls_share_stop data");
            shareIconInfo = null;
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.GetShareIconText.class).onShareIconTextStop();
        } else if(NoticeConstants.NoticeType.s_cat_result.toString().equals(topic)) {
            // catStatus is read as a boolean; without that field no observer is called.
            Logger.info(LOG_TAG, "s_cat_result: ", data);
            JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
            if(jsonObject != null) {
                JsonElement jsonElement = jsonObject.get("catStatus");
                if(jsonElement != null) {
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.TalentScout.class).talentScoutResult(jsonElement.getAsBoolean());
                }
            }
        } else if(NoticeConstants.NoticeType.s_cat_change_header.toString().equals(topic)) {
            Logger.info(LOG_TAG, "s_cat_change_header", data);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.TalentScout.class).needToChangePortrait();
        }
    }

    /**
     * A host keeps its live and only the observers are told. A guest whose other device joined
     * this same lid exits without reporting the leave; for any other lid, including the empty one
     * from onSignalKicked, the guest leaves with reason 0 and the leave is reported.
     */
    private void handleKickedByOtherDevice(String lid) {
        Logger.info(LOG_TAG, "on kicked by other device, other lid: ", lid);
        if(!isHostLive()) {
            if (TextHelper.isSameString(lid, liveState.liveId)) {
                exitLiveRoom();
            } else {
                leaveLive(0);
            }
        }
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.MultiDeviceJoinRoom.class).onKickedByOtherDevice();
    }

    /**
     * The helpers are built and liveState is created before the model registers with the media
     * SDK, the signal manager, the network monitor, the HTTP client and AppStatus, so no callback
     * finds a null field. applyDefaultVideoQuality sends the high preset once at start.
     */
    @AfterInject
    public void initModels() {
        mediaMessageHandler = new LiveMessageHandler();
        mediaMessageHandler.setListener(this);
        protoManager = new LiveSignal(httpClient);
        protoManager.setListener(this);
        liveSession = new ChannelHandler(this);
        locationHelper = new LocationTracker(context);
        linkController= new LivePraiseReporter(httpClient, this);
        chatBuffer = new LiveValueHandler(this, CHAT_FLUSH_INTERVAL_MS);
        praiseBuffer = new LivePraiseHandler(this);
        userEnterQueue = new OnlineUserScheduler(3000L);
        updateTimer = new OnlineCountHandler(this, 1000L);
        liveState = new LiveInfo();
        applyDefaultVideoQuality();

        YCMedia.getInstance().addMsgHandler(mediaMessageHandler);
        IProtoMgr.instance().addHandlerWatcher(protoManager);
        NetworkMonitor.addMonitor(context, this);
        httpClient.addConnectionListener(this);
        httpClient.registerPushListener(this);
        AppStatus.INSTANCE.addListener(this);

        // Praise counts are grouped by time and count, lists that arrive while the consumer is
        // busy are dropped by onBackpressureDrop, and the consumer runs on an io thread so the
        // caller's thread is not blocked.
        onlineCountSubject.buffer(BUFFER_WINDOW_MS, TimeUnit.MILLISECONDS, MAX_BUFFER_BATCH)
                .onBackpressureDrop()
                .observeOn(Schedulers.io())
                .subscribe(new PraiseSummaryAction(this), RxUtils.errorAction(LOG_TAG));
    }

    public long getLiveElapsedTime() {
        return liveState.getHotRate();
    }

    public void setHotRate(long hotRate) {
        liveState.setHotRate(hotRate);
    }

    /**
     * The default preset is the high one.
     */
    private void applyDefaultVideoQuality() {
        applyHighVideoQuality();
    }

    /**
     * Keys shared by every preset. Each apply*VideoQuality method starts from this map and adds
     * its own values for keys 102–105 and 11–15; the key sets do not overlap, so no base value is
     * overwritten.
     */
    private Map<Integer, Integer> createBaseConfigMap() {
        Map<Integer, Integer> configMap = new HashMap<>();
        configMap.put(0, 0);
        configMap.put(201, 5);
        configMap.put(202, 2000);

        configMap.put(101, 4);
        configMap.put(106, 2000);
        configMap.put(121, 0);
        configMap.put(111, 1);
        return configMap;
    }

    /**
     * The four presets differ only in the numbers put below; applyLowVideoQualityAlt logs the same
     * text as this method.
     */
    public void applyLowVideoQuality() {
        Logger.info(LOG_TAG, "set low video quality");
        Map<Integer, Integer> configMap = createBaseConfigMap();

        configMap.put(102, 192);
        configMap.put(103, 320);
        configMap.put(104, 15);
        configMap.put(105, 200);

        configMap.put(11, 80);
        configMap.put(12, 150);
        configMap.put(14, 100);
        configMap.put(13, 150);
        configMap.put(15, 1);
        // Configs are sent under the same app id that loginZalsaZa uses.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(1240050001, configMap));
    }

    /**
     * A second low preset whose numbers lie between the low and medium ones.
     */
    public void applyLowVideoQualityAlt() {
        Logger.info(LOG_TAG, "set low video quality");
        Map<Integer, Integer> configMap = createBaseConfigMap();

        configMap.put(102, 368);
        configMap.put(103, 640);
        configMap.put(104, 20);
        configMap.put(105, 900);

        configMap.put(11, 700);
        configMap.put(12, 1100);
        configMap.put(14, 900);
        configMap.put(13, 1300);
        configMap.put(15, 1);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(1240050001, configMap));
    }

    /**
     * Sends the medium preset through the same YCSetConfigs call as the other presets.
     */
    public void applyMediumVideoQuality() {
        Logger.info(LOG_TAG, "set medium video quality");
        Map<Integer, Integer> configMap = createBaseConfigMap();

        configMap.put(102, 540);
        configMap.put(103, 960);
        configMap.put(104, 15);
        configMap.put(105, 900);

        configMap.put(11, 700);
        configMap.put(12, 1100);
        configMap.put(14, 900);
        configMap.put(13, 1100);
        configMap.put(15, 1);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(1240050001, configMap));
    }

    /**
     * Sends the high preset; applyDefaultVideoQuality uses it when the model starts.
     */
    public void applyHighVideoQuality() {
        Logger.info(LOG_TAG, "set high video quality");
        Map<Integer, Integer> configMap = createBaseConfigMap();

        configMap.put(102, 720);
        configMap.put(103, 1280);
        configMap.put(104, 20);
        configMap.put(105, 1300);

        configMap.put(11, 1100);
        configMap.put(12, 1600);
        configMap.put(14, 1300);
        configMap.put(13, 1800);
        configMap.put(15, 1);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(1240050001, configMap));
    }

    @Override
    public void onMessage(Message release) {
        switch (release.what) {
            case 101:
                handleVideoLinkInfo((YCMessage.VideoLinkInfo)release.obj);
                break;

            case 102:
                final YCMessage.VideoStreamInfo streamInfo = ((YCMessage.VideoStreamInfo)release.obj);
                // Only state 1 marks the moment the stream arrived for the guest-enter timing;
                // every state is still logged and passed to the stream listeners.
                if (streamInfo.state == 1) {
                    Logger.info(LOG_TAG, "Stream arrive: %d", System.currentTimeMillis());
                    LiveDurationStatistics.INSTANCE.recordTimePoint(LiveDurationStatistics.GuestEnterTimePoint.STREAM_ARRIVE);
                }
                logVideoStreamInfo(streamInfo);
                break;

            case 104:
                YCMessage.VideoDownlinkPlrInfo plrInfo = (YCMessage.VideoDownlinkPlrInfo) release.obj;
                handleDownlinkPlr(plrInfo);
                break;

            case 105:
                LiveDurationStatistics.INSTANCE.recordTimePoint(LiveDurationStatistics.GuestEnterTimePoint.LIVE_BROADCAST_NOTIFY);

                YCMessage.VideoliveBroadcastInfo broadcastInfo = (YCMessage.VideoliveBroadcastInfo) release.obj;
                Logger.info(LOG_TAG, "on video live broadcast info, has video: %b", broadcastInfo.hasVideo);
                break;

            case 106:
                YCMessage.VideoCodeRateInfo rateInfo = (YCMessage.VideoCodeRateInfo) release.obj;
                // Code-rate lists feed LiveInfo.updateMinRank, which setWatchLiveLowQuality reads
                // later.
                liveState.updateMinRank(rateInfo.codeRateList);
                Logger.info(LOG_TAG, "on video code rate size: %d", FP.size(rateInfo.codeRateList));
                break;

            case 107:
                YCMessage.VideoCodeRateChange rateChange = (YCMessage.VideoCodeRateChange) release.obj;
                Logger.info(LOG_TAG, "on video code rate change, result: %d, code rate: %d", rateChange.result, rateChange.codeRate);
                break;

            case 109:
                handleNoVideo((YCMessage.NoVideoInfo) release.obj);
                break;

            case 201:
                YCMessage.AudioLinkInfo linkInfo = (YCMessage.AudioLinkInfo) release.obj;
                Logger.info(LOG_TAG, "on audio link info: %s", linkInfo.state);
                break;

            case 202:
                YCMessage.AudioSpeakerInfo audioSpeakerInfo = (YCMessage.AudioSpeakerInfo) release.obj;
                Logger.info(LOG_TAG, "on audio speaker: %d", audioSpeakerInfo.state);
                break;

            case 203:
                YCMessage.MicStateInfo micStateInfo = (YCMessage.MicStateInfo) release.obj;
                Logger.info(LOG_TAG, "on mic state: %d", micStateInfo.state);
                break;

            case 210:
                // Raised when audio capture fails; observers are told to handle the missing
                // microphone permission.
                Logger.error(LOG_TAG, "no audio capture");
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.AudioStatus.class)
                        .onNoAudioPermission();
                break;

            case 300:
                YCMessage.MediaInnerCommandInfo commandInfo = (YCMessage.MediaInnerCommandInfo) release.obj;
                Logger.info(LOG_TAG, "on media inner command: %d", commandInfo.command);
                break;

            case 301:
                LiveDurationStatistics.INSTANCE.recordTimePoint(LiveDurationStatistics.GuestEnterTimePoint.MEDIA_SDK_READY);
                break;

            case 303:
                YCMessage.AppUplinkFlowInfo flowInfo = (YCMessage.AppUplinkFlowInfo) release.obj;
                handleUplinkFlow(flowInfo);
                break;

            default:
                if(release.what != 204 &&
                        release.what != 111 &&
                release.what != 302) {
                    Logger.info(LOG_TAG, "onMediaMessage: %d", release.what);
                }
                break;
        }
    }

    /**
     * Uplink flow is expected only for the host or the link user; other users get an error log,
     * and the data is still used.
     */
    private void handleUplinkFlow(YCMessage.AppUplinkFlowInfo flowInfo) {
        Logger.info(LOG_TAG, "on up link flow info: %d, uid: %d, appId: %d, publishRate: %d", flowInfo.flow, flowInfo.uid, flowInfo.appid, flowInfo.nPublishRate);
        if (!isHostLive() && !isLinkUser(getUid())) {
            Logger.error(LOG_TAG, "receive up link flow while not host or link user");
        }

        // The publish rate decides the network warning shown to the host or link user.
        handleNetworkQuality(flowInfo.nPublishRate);

        Property property = new Property();
        property.a("lid", liveState.liveId);
        property.a("timeStamp", System.currentTimeMillis());
        // The flow statistic is built and reported on an io thread, with the lid and the current
        // time attached.
        rx.Observable.create(new AnchorFlowStatTask(this, flowInfo, property))
                .subscribeOn(Schedulers.io())
                .subscribe(RxUtils.loggingSubscriber(LOG_TAG));
    }

    /**
     * For a guest who is not the link user, a downlink loss of 0.15 or more (e.g. 0.2) shows the
     * bad-network warning. Any pending check is removed before a new one is posted 15 s later, so
     * at most one check is waiting at a time.
     */
    private void handleDownlinkPlr(YCMessage.VideoDownlinkPlrInfo plrInfo) {
        Logger.info(LOG_TAG, "on video down link loss rate: %2f", plrInfo.plr);

        if (!liveState.playing && !isLinkUser(getUid()) && plrInfo.plr >= 0.15) {
            Logger.info(LOG_TAG, "on video down link loss rate big: %2f", plrInfo.plr);
            mainHandler.removeCallbacks(badNetworkCheckTask);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onBadNetwork();
            scheduleBadNetworkCheck();
        }
    }

    private void scheduleBadNetworkCheck() {
        mainHandler.postDelayed(badNetworkCheckTask, 15000L);
    }

    /**
     * Only the host or the link user is warned: a publish rate under 80, e.g. 75, reports bad
     * network, while 80 or more reports good network only while networkConnected is true.
     */
    private void handleNetworkQuality(int publishRate) {
        if (liveState.playing || isLinkUser(getUid())) {
            if (publishRate < 80) {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onBadNetwork();
            } else if (networkConnected) {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onGoodNetwork();
            }
        }
    }

    /**
     * A single instance, so that removeCallbacks in handleDownlinkPlr, onDisconnect and
     * onPushConnect matches the task that was posted.
     */
    private final Runnable badNetworkCheckTask = new GoodNetworkRunnable(this);

    /**
     * 处理互动消息
     */
    private void handleChannelText(long uid, String text) {
        // The type is read with the regex before any JSON parse, so praise in rooms of
        // FREQUENCY_THRESHOLD guests or more is thrown away without parsing.
        int type = parseType(text);
        if(getGuestCount() >= FREQUENCY_THRESHOLD && type == 4) {
            return;
        }
        // Chat texts are queued with the channel sender's uid, unlike u_live_data chats, which go
        // in under uid 0.
        if(type == 1) {
            chatBuffer.enqueueJson(uid, text);
        } else if(type == 4) {
            LiveMessage message = LiveMessage.fromJson(text);
            if(message.type == 0) {
                return;
            }
            handlePraise(message);
        } else {
            // Other channel types are ignored except 18 and 19, whose uid is replaced by the
            // channel sender's uid before handleLiveMessage checks it against the host and link
            // user.
            LiveMessage message = LiveMessage.fromJson(text);
            if (message.type == 18 || message.type == 19) {
                message.uid = uid;
                handleLiveMessage(message);
            }
        }
    }

    /**
     * Chat, enter, quit and praise (types 1–4) are not logged here because they arrive in large
     * numbers. Each other type goes to its handler or updates liveState directly, and an unknown
     * type only logs a warning.
     */
    void handleLiveMessage(LiveMessage message) {
        if (message.type != 1 && message.type != 2
                && message.type != 3 && message.type != 4) {
            Logger.info(LOG_TAG, "parse live message, type: %d, order: %d", message.type, message.partialOrder);
        }

        switch (message.type) {
            case LiveMessage.TYPE_CHAT:
                handleChatMessage(message);
                break;

            case LiveMessage.TYPE_ENTER_CHANNEL:
                handleGuestEnter(message);
                break;

            case LiveMessage.TYPE_QUIT_CHANNEL:
                handleGuestLeave(message);
                break;

            case LiveMessage.TYPE_PRAISE:
                handlePraise(message);
                break;

            case LiveMessage.TYPE_FOLLOW:
                handleFollow(message);
                break;

            case LiveMessage.TYPE_USER_SHARE_LIVE:
                handleShareMessage(message);
                break;

            case LiveMessage.TYPE_USER_LINK_HAND:
                handleHandsUp(message);
                break;

            case LiveMessage.TYPE_ANCHOR_LINK_USER:
                handleLinkUserSelected(message);
                break;

            case LiveMessage.TYPE_USER_LINK_HAND_CANCEL:
                handleHandsUpEnd(message);
                break;

            case LiveMessage.TYPE_UPDATE_NUMBER:
                handleOnlineCount(message);
                break;

            case LiveMessage.TYPE_LIVE_ENDED:
                Logger.info(LOG_TAG, "on live data: %d", message.type);
                handleLiveEnd(liveState.liveId, message.recommendUrl);
                break;

            case LiveMessage.TYPE_FORCE_END_LIVE:
                Logger.info(LOG_TAG, "on live data: %d", message.type);
                handleForceLiveEnd(liveState.liveId, message.baned);
                break;

            // Kept only for the current lid. A non-empty muteGuestForever puts the uid in
            // mutedForeverUids, which isMutedForever reads. Otherwise the uid goes into mutedUids,
            // which isMutedGuest reads.
            case LiveMessage.TYPE_LIVE_FORBIDDEN_SPEAK:
                if(TextHelper.isSameString(getLid(), message.lid)) {
                    if(message.uid != 0){
                        // 记录被禁言的用户
                        if(!TextHelper.isEmpty(message.muteGuestForever)) {  // 永久禁言
                            liveState.mutedForeverUids.add(message.uid);
                        } else {
                            liveState.mutedUids.add(message.uid);
                        }
                    }
                }
                break;

            case LiveMessage.TYPE_HOST_BACKGROUND:
                // The host's background state is kept in liveState.isAdmin, which isHostBackground
                // returns, and a link user's in liveState.isKicked; a uid that is neither changes
                // nothing.
                if(isHostUid(message.uid)) {
                    Logger.info(LOG_TAG, "on host background");
                    liveState.isAdmin = true;
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.HostBackground.class).onHostBackground();
                } else if (isLinkUser(message.uid)) {
                    Logger.info(LOG_TAG, "on link user background");
                    liveState.isKicked = true;
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LinkUserBackground.class).onLinkUserBackground();
                }
                break;

            case LiveMessage.TYPE_HOST_FOREGROUND:
                if(isHostUid(message.uid)) {
                    Logger.info(LOG_TAG, "on host foreground");
                    liveState.isAdmin = false;
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.HostBackground.class).onHostForeground();
                } else if (isLinkUser(message.uid)) {
                    Logger.info(LOG_TAG, "on link user foreground");
                    liveState.isKicked = false;
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LinkUserBackground.class).onLinkUserForeground();
                }
                break;

            case LiveMessage.TYPE_LIVE_SYS_MSG:
                Logger.info(LOG_TAG, "on live data: %d", message.type);
                if(!ListUtils.isEmpty(message.sysMsgs)) {
                    // The system message list is copied to an array because the observer takes
                    // String[]; an empty or missing list sends nothing.
                    String[] sysMsgArray = new String[message.sysMsgs.size()];
                    message.sysMsgs.toArray(sysMsgArray);
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.SystemNotification.class)
                            .systemNotificationPushed(sysMsgArray);
                }
                break;
            case 22 :
                // The administrator list changes only when the anchor in the message is the
                // current host, while the "you were made admin / removed" notice goes to this user
                // whenever the admin uid is theirs, whatever the room.
                if(message.managerOperation == MANAGER_OPERATION_ADD){
                    addAdminIfHost(message.managerAdminUid, message.managerAnchorUid);
                    if(message.managerAdminUid == LoginSessionManager.getInstance().getUid()){
                        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ReceivedSetManagerCallback.class).hasSetAdmin();
                    }
                }else if(message.managerOperation == MANAGER_OPERATION_CANCEL){
                    removeAdminIfHost(message.managerAdminUid, message.managerAnchorUid);
                    if(message.managerAdminUid == LoginSessionManager.getInstance().getUid()){
                        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ReceivedSetManagerCallback.class).hasCancelAdmin();
                    }
                }
                break;

            case 23 :
                Logger.info(LOG_TAG, "TYPE_LIVE_ENTRANCE_SHOW:" + message.toJsonString());
                // The uid is remembered in pendingUids so that handleLinkUserQuit can tell
                // observers when a user whose entrance effect was shown leaves.
                liveState.pendingUids.add(message.uid);
                ScrollText scrollText = entranceShowManager.getEntranceInfo(message.enterShowId);
                ScrollEntry scrollEntry = new ScrollEntry(scrollText, message);
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.EntranceShowCallback.class).showEntranceShow(scrollEntry);
                break;
            default:
                Logger.warn(LOG_TAG, "getMsg msgType error:" + message.type);
                break;
        }
    }

    public boolean isHostBackground(){
        return liveState.isAdmin;
    }

    private void handleOnlineCount(LiveMessage message) {
        updateGuestRound(message);
    }

    private void logVideoStreamInfo(YCMessage.VideoStreamInfo info) {
        Logger.info(LOG_TAG, "on video stream, userGroup: %d, streamId: %d, state: %d, width: %d, height: %d, bitRate: %d, frameRate: %d",
                info.userGroupId, info.streamId, info.state, info.width, info.height, info.bitRate, info.frameRate);

        dispatchVideoStream(info);
    }

    private void handleChatMessage(LiveMessage message) {
        // Chat from a user muted for now or for ever is dropped. chatType is copied only from
        // ChatLiveMessage objects, such as the gift and praise notices; other messages keep
        // ChatMessage's default.
        if(isRestricted(message.uid)) return;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.nickname = message.nick;
        chatMessage.uid = message.uid;
        chatMessage.message = message.content;
        chatMessage.color = message.color;
        chatMessage.headerUrl = message.headerUrl;
        chatMessage.chatRank = message.devoteRank;
        if(message instanceof ChatLiveMessage) {
            ChatLiveMessage liveMessage = (ChatLiveMessage) message;
            chatMessage.chatType = liveMessage.chatType;
        }
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveChat.class).onChatMessage(chatMessage);
    }

    /**
     * A count above zero goes to praiseBuffer; a first praise also adds a chat line through
     * sendPraiseChat, which may drop it when the chat queue is long.
     */
    private void handlePraise(LiveMessage message) {
        if(message.num > 0){
            praiseBuffer.submitLikes(message.num);
        }
        if(message.isFirstPraise){
            sendPraiseChat(message.uid, message.nick);
        }
    }

    private void handleFollow(LiveMessage message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.uid = message.uid;
        chatMessage.chatType = 3;
        // The follow line names the current host, whose nick fills the live_follow_text string,
        // and is shown as chatType 3.
        chatMessage.message = context.getString(R.string.live_follow_text, getHostUser().getNick());
        chatMessage.nickname = message.nick;
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveChat.class).onChatMessage(chatMessage);
    }

    private void handleShareMessage(LiveMessage message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.uid = message.uid;
        chatMessage.chatType = 1;
        chatMessage.nickname = message.nick;
        chatMessage.message = ShareInfo2.share2Text(message.sharePlatformType);
        chatMessage.headerUrl = message.headerUrl;
        // Share lines use color -8800, the same color sendCustomChat gives local share and follow
        // lines.
        chatMessage.color = -8800;
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveChat.class).onChatMessage(chatMessage);
    }

    private void handleGuestEnter(LiveMessage message) {
        // The guest count is only touched when the message carries a count above zero, whereas a
        // leave updates it unconditionally.
        if (message.guestCount > 0) {
            updateGuestRound(message);
        }

        // The user is queued and checked for the talent-scout role only when
        // liveState.updateOrderByType accepts this uid, type and order; buildUserInfo sets role 1
        // for the catReviewer user type.
        if(liveState.updateOrderByType(message.uid, message.type, message.partialOrder)) {
            UserInfo userInfo = buildUserInfo(message);
            userEnterQueue.onUserEnter(userInfo);

            if(userInfo.getRole() == 1) {
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.TalentScoutEnter.class).talentScoutEnter(userInfo);
            }
        }
    }

    /**
     * Counts and hands-up total are updated even when the leave event itself is not accepted,
     * since both have their own order checks.
     */
    private void handleGuestLeave(LiveMessage message) {
        if(liveState.updateOrderByType(message.uid, message.type, message.partialOrder)) {
            UserInfo userInfo = buildUserInfo(message);
            handleLinkUserQuit(userInfo);
        }

        updateGuestRound(message);
        updateHandsUp(message, false);
    }

    /**
     * A quitting host ends the live. A quitting link user is cleared, and the end-of-link
     * statistic is sent only from the host's side; a user with a pending entrance effect is
     * reported as well.
     */
    private void handleLinkUserQuit(UserInfo userInfo) {
        long uid = userInfo.getUid();
        userEnterQueue.onUserQuit(userInfo);
        if(isHostUid(uid)) {
            handleLiveEnd(liveState.liveId, "");
        } else if(isLinkUser(uid)){
            Logger.info(LOG_TAG, "on link user quit channel: %d", uid);
            if(isHostLive()) {
                LiveStatHelper.INSTANCE.endLink(liveState.liveId, uid);
            }
            liveState.setLinkUser(new UserInfo());
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserCancel();
        }

        if (liveState.pendingUids.contains(uid)) {
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.EntranceShowCallback.class).onEntranceShowUserQuitChannel(uid);
        }
    }

    /**
     * The log line depends on the order check, but updateHandsUp always runs, since it has its own
     * check on the peak score.
     */
    private void handleHandsUp(LiveMessage message) {
        if(liveState.updateOrder(message)) {
            Logger.info(LOG_TAG, "on user hand up, uid: %d, current link user: %d", message.uid, liveState.getLinkUser().getUid());
        }
        updateHandsUp(message, true);
    }

    private void handleHandsDown(long uid){
        Logger.info(LOG_TAG, "on user hand down, uid: %d", uid);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveCancelHandsUp.class).onUserCancelHandsUp(uid);
    }

    private void handleHandsUpEnd(LiveMessage message) {
        if(liveState.updateOrder(message)) {
            handleHandsDown(message.uid);
        }
        updateHandsUp(message, false);
    }

    /**
     * Observers hear of a change only when partialOrder advances the peak score and the total
     * differs; e.g. a held total of 3 and a newer message with 4 notify, a newer message with 3
     * does not.
     */
    private void updateHandsUp(LiveMessage message, boolean isHandsUp) {
        if(liveState.updatePeakScore(message.partialOrder)) {
            // peek score advanced
            if(liveState.handsUpTotal != message.handsUpTotal) {
                liveState.handsUpTotal = message.handsUpTotal;
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveHandsUpUsers.class).onHandsUpUsersUpdate(isHandsUp);
            }
        }
    }

    /**
     * Nothing happens unless liveState.updateOrder accepts the message. A guest reads the first
     * entry of klfUsers: this user is made link user and hands down, uid 0 means the link user was
     * kicked, any other uid is another guest, and an empty list cancels the link.
     */
    private void handleLinkUserSelected(LiveMessage message) {
        if(liveState.updateOrder(message)) {
            Logger.info(LOG_TAG, "on link user selected, size: %d", FP.size(message.klfUsers));
            if(!isHostLive()) {
                if(!FP.empty(message.klfUsers)) {
                    UserInfo userInfo = message.klfUsers.get(0);
                    Logger.info(LOG_TAG, "on link user selected, uid: %d", userInfo.getUid());

                    if(userInfo.getUid() == getUid()) {
                        Logger.info(LOG_TAG, "on me selected as link user");
                        liveState.setLinkUser(userInfoProvider.getUserInfo());
                        setHandsUp(false);
                        selectMeAsLinkUser(true);
                        LiveStatHelper.INSTANCE.reportSelectedToLink(getLid());

                        requestHandDownAsGuest();
                    } else {
                        liveState.setLinkUser(userInfo);
                        if(userInfo.getUid() == 0) {
                            Logger.info(LOG_TAG, "on link user leave");
                            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserKicked();
                        } else {
                            Logger.info(LOG_TAG, "on other selected as link user");
                            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveGuest.class).onOtherSelectedAsLinkUser(getLinkUser(), true);
                        }
                    }
                } else {
                    liveState.setLinkUser(new UserInfo());
                    Logger.info(LOG_TAG, "on link user leave");
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserCancel();
                }
            } else {
                // host live
                if(!FP.empty(message.klfUsers)) {
                    UserInfo userInfo = message.klfUsers.get(0);
                    if (userInfo.getUid() == 0) {
                        LiveStatHelper.INSTANCE.endLink(liveState.liveId, getLinkUser().getUid());
                        liveState.setLinkUser(new UserInfo());
                        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserCancel();
                    }
                }else{
                    LiveStatHelper.INSTANCE.endLink(liveState.liveId, getLinkUser().getUid());
                    liveState.setLinkUser(new UserInfo());
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserCancel();
                }
            }

            // While a link user remains, the hands-up total from this message is applied as well.
            if(hasLinkUser()) {
                updateHandsUp(message, false);
            }
        }
    }

    /**
     * Reason 11 ends the live. Reasons 2, 3 and 14 pause the host picture, and only when
     * MediaUtil.highBits of the stream id equals the host uid; any other reason is only logged.
     */
    private void handleNoVideo(YCMessage.NoVideoInfo noVideoInfo) {
        Logger.info(LOG_TAG, "on no video notify, reason: %d", noVideoInfo.reason);
        if(noVideoInfo.reason == 11) {
            handleLiveEnd(liveState.liveId, "");
        } else if((noVideoInfo.reason == 2 ||
                noVideoInfo.reason == 3 ||
                noVideoInfo.reason == 14)) {
            if(isHostUid(MediaUtil.highBits(noVideoInfo.streamId))) {
                pauseHostVideo();
            }
        }
    }

    /**
     * Every registered stream listener hears the pause.
     */
    private void pauseHostVideo() {
        for (LiveCallbacks.LiveStream listener : liveStreamListeners) {
            listener.onHostVideoPause();
        }
    }

    private void dispatchVideoStream(YCMessage.VideoStreamInfo info) {
        for (LiveCallbacks.LiveStream listener : liveStreamListeners) {
            listener.onVideoStream(info);
        }
    }

    public void addLiveStreamListener(LiveCallbacks.LiveStream listener) {
        liveStreamListeners.add(listener);
    }

    public void removeLiveStreamListener(LiveCallbacks.LiveStream listener) {
        liveStreamListeners.remove(listener);
    }

    /**
     * Only the first state-1 report counts, since isLiveStarted then blocks the rest. A host then
     * posts /liveShow/start through startLive, and a guest reports the time taken to enter.
     */
    private void handleVideoLinkInfo(YCMessage.VideoLinkInfo linkInfo) {
        Logger.info(LOG_TAG, "on video link notify, state: %d", linkInfo.state);
        if (linkInfo.state == 1 &&
                !liveState.isLiveStarted) {
            liveState.isLiveStarted = true;
            LiveDurationStatistics.INSTANCE.recordTimePoint(LiveDurationStatistics.GuestEnterTimePoint.VIDEO_LINK_CONNECTED);

            if (liveState.playing) {
                startLive();
            } else {
                reportGuestEnterStat();
            }
        }
    }

    /**
     * Clearing the timestamp after the report makes a second report hit the zero check in
     * elapsedSince and log an error instead of sending a duplicate.
     */
    private void reportGuestEnterStat() {
        reportStartStat("guest_enter", guestEnterTimestamp);
        guestEnterTimestamp = 0;
    }

    final void reportStartLiveStat() {
        reportStartStat("start_live", startLiveTimestamp);
        startLiveTimestamp = 0;
    }

    private void reportStartStat(String eventID, long startTimestamp) {
        long time = elapsedSince(eventID, startTimestamp);
        if (time >= 0) {
            Logger.info(LOG_TAG, "%s success: %d", eventID, time);
            StatisticsReporter.reportEventLongString(eventID, null, time, String.valueOf(startTimestamp));
        }
    }

    /**
     * The failure is counted under start_live for a host and guest_enter for a guest, then
     * observers get the same code and text.
     */
    void reportJoinFailure(int code, String description) {
        String event = liveState.playing ? "start_live" : "guest_enter";
        StatisticsReporter.reportEventStrings(event, null, String.valueOf(code), description);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveRoom.class).onJoinRoomFailure(code, description);
    }

    /**
     * The chat and praise queues start only once the room is joined; leaveLiveRoom stops them.
     */
    void handleJoinSuccess(boolean isHostLive) {
        chatBuffer.start();
        praiseBuffer.start();

        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveRoom.class).onJoinRoomSuccess(isHostLive);
    }

    private void reportDurationStat(String type, long start) {
        long duration = elapsedSince(type, start);
        if(duration >= 0) {
            Logger.info(LOG_TAG, "%s duration: %d", type, duration);
            StatisticsReporter.reportEventLong(type, null, duration);
        }
    }

    /**
     * Returns -1 when no start time was recorded or the clock went backwards, which callers read
     * as nothing to report; e.g. start 1000 and now 4000 give 3000.
     */
    private long elapsedSince(String type, long start) {
        if(start == 0) {
            Logger.error(LOG_TAG, "%s start time is zero", type);
        } else {
            long duration = System.currentTimeMillis() - start;
            if(duration >= 0) {
                return duration;
            } else {
                Logger.error(LOG_TAG, "%s is negative", type);
            }
        }
        return -1;
    }

    /**
     * Like buildLiveMessageWithAvatar but without the header URL; an empty nick is replaced by the
     * default nickname.
     */
    private LiveMessage buildLiveMessage(int type) {
        UserInfo userInfo = userInfoProvider.getUserInfo();
        String nickname = userInfo.getNick();
        if(TextHelper.isEmpty(nickname)) {
            nickname = getDefaultNickname();
        }

        LiveMessage message = new LiveMessage();
        message.type = type;
        message.nick = nickname;
        message.sex = userInfo.getSex();
        message.uid = (int) getUid();
        message.verified = userInfo.isVerified();
        return message;
    }

    private String getDefaultNickname() {
        if (cachedDefaultNickname == null){
            cachedDefaultNickname = context.getString(R.string.live_default_nickname);
        }
        return cachedDefaultNickname;
    }

    /**
     * Used by sendChatText, which fills in content, color and rank afterwards.
     */
    LiveMessage buildLiveMessageWithAvatar(int type) {
        UserInfo userInfo = userInfoProvider.getUserInfo();
        String nickname = userInfo.getNick();
        if (TextHelper.isEmpty(nickname)) {
            nickname = getDefaultNickname();
        }

        LiveMessage message = new LiveMessage();
        message.type = type;
        message.headerUrl = userInfo.getHeaderUrl();
        message.nick = nickname;
        message.sex = userInfo.getSex();
        message.uid = (int) getUid();
        message.verified = userInfo.isVerified();
        return message;
    }

    /**
     * Copies the profile fields from a channel message, and an extend block with user type
     * catReviewer marks the user as role 1.
     */
    private UserInfo buildUserInfo(LiveMessage message) {
        UserInfo userInfo = new UserInfo();
        userInfo.setNick(message.nick);
        userInfo.setHeaderUrl(message.headerUrl);
        userInfo.setUid(message.uid);
        userInfo.setSex(message.sex);
        userInfo.setVerified(message.verified);
        userInfo.setGuestRate(message.guestRate);

        if(message.extend != null) {
            String userType = message.extend.userType;
            LiveMessage.ExtendInfo extendInfo = message.extend;
            if(userType.equals("catReviewer")) {
                userInfo.setRole(1);
            }
        }
        return userInfo;
    }

    /**
     * Counts from a message whose partialOrder does not advance the peak order are ignored, so a
     * late, older count cannot overwrite a newer one; an accepted one also flushes updateTimer.
     */
    private void updateGuestRound(LiveMessage message) {
        if(liveState.updatePeakOrder(message.partialOrder)) {
            liveState.setGuestCount(message.guestCount);  // 当前人数
            liveState.updateMaxGuest(message.totalGuestCount); // 总共人数
            updateTimer.flush();
        }
    }

    /**
     * Creates the live without starting it; hostEnterLive uses addLive(true) instead.
     */
    public void createLive() {
        addLive(false);
    }

    /**
     * The stream id sent is the host's own uid, and needStart is handed to AddLiveCallback with
     * the response type.
     */
    private void addLive(final boolean needStart) {
        Logger.info(LOG_TAG, "add live");
        LiveRoomRequests.LiveStartLiteRequest request = new LiveRoomRequests.LiveStartLiteRequest();
        request.pushId = httpClient.getPushId();
        request.uid = getUid();
        request.sid = request.uid;
        request.title = liveState.title;
        request.locationCityName = liveState.roomName;
        request.locationName = liveState.roomName;
        httpClient.postObject("/liveShow/add", request, new AddLiveCallback(this, RoomData.LiveAddInfo.class, needStart));
    }

    /**
     * Called by handleVideoLinkInfo once the host's video link is up; it sends location, title,
     * push id and device id with the current lid.
     */
    public void startLive() {
        Logger.info(LOG_TAG, "start live, lid: %s", liveState.liveId);
        LiveRoomRequests.LiveCreateRequest request = new LiveRoomRequests.LiveCreateRequest();
        request.uid = getUid();
        request.uid = getUid();
        request.locationX = locationHelper.getLongitude();
        request.locationY = locationHelper.getLatitude();
        request.lid = liveState.liveId;
        request.title = liveState.title;
        request.locationCityName = liveState.roomName;
        request.locationName = liveState.roomName;
        request.pushId = httpClient.getPushId();
        request.deviceId = deviceId;
        httpClient.postObject("/liveShow/start", request, new StartLiveCallback(this, LiveHotInfo.class, request));
    }

    /**
     * Ends the media and channel sessions and marks the live as off, but unlike leaveLiveRoom it
     * keeps liveState, the queues and the watch list.
     */
    public void stopLiveSession() {
        Logger.info(LOG_TAG, "cancel live room");
        liveState.setLive(false);
        unsubscribeTopic();
        liveSession.leaveChannel();
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }

    /**
     * The topic is unsubscribed before liveState.reset because getTopicName builds it from
     * liveState.liveId, and the guest-leave statistic is decided from playing before the reset as
     * well.
     */
    public void leaveLiveRoom() {
        Logger.info(LOG_TAG, "leave live room");
        unsubscribeTopic();
        lastChatSendTime = 0;
        linkController.reset();
        chatBuffer.stop();
        praiseBuffer.stop();
        userEnterQueue.reset();
        updateTimer.reset();

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
        liveSession.leaveChannel();

        if(!liveState.playing) {
            LiveStatHelper.leaveGuestLive();
        }

        liveState.reset();
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LeaveRoom.class).onLeaveLiveRoom();
    }

    /**
     * Both asks the push service for the topic and subscribes to its broadcast.
     */
    final void subscribeTopic() {
        String topicName = getTopicName();
        Logger.info(LOG_TAG, "subscribe topic: %s", topicName);
        httpClient.sendPushRequest(topicName);
        httpClient.subscribeBroadcast(topicName);
    }

    /**
     * Skipped when no lid is held, so no bare "u_live_data:" topic is sent.
     */
    private void unsubscribeTopic() {
        if(!TextHelper.isEmpty(liveState.liveId)) {
            String topicName = getTopicName();
            Logger.info(LOG_TAG, "unsubscribe topic: %s", topicName);
            httpClient.unsubscribeBroadcast(topicName);
        }
    }

    /**
     * A signal kick carries no lid; handleKickedByOtherDevice receives the empty string, so a
     * guest leaves with the leave reported.
     */
    @Override
    public void onSignalKicked() {
        handleKickedByOtherDevice("");
    }

    /**
     * Observers get the generic unknown-error string; the description from the signal service is
     * only logged.
     */
    @Override
    public void onSignalLoginFailed(int errorCode, String description) {
        Logger.info(LOG_TAG, "on signal login failed, %s", description);
        reportJoinFailure(errorCode, context.getString(R.string.http_error_unknown));
    }

    /**
     * Finishes the loop begun in loginMedia: when that found no signal session it asked LiveSignal
     * to log in, and this callback calls loginMedia again. That happens only with a stream id, for
     * a guest, or for a host whose live is on.
     */
    @Override
    public void onSignalLoginSuccess() {
        Logger.info(LOG_TAG, "on signal login success, sid: %d", liveState.streamId);

        if ( liveState.streamId != 0 && (!liveState.playing || liveState.isLive()) ) {
            loginMedia(liveState.streamId);
        }
    }

    /**
     * The network status task runs on an io thread, and observers are told the network is good
     * straight away.
     */
    @Override
    public void onConnect() {
        Logger.info(LOG_TAG, "on network connect, live: %s", liveState.liveId);
        networkConnected = true;
        Observable.create(new NetworkStatusTask(this))
                .subscribeOn(Schedulers.io())
                .subscribe(RxUtils.loggingSubscriber(LOG_TAG));
        // 上线时意味着网络状况恢复
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onGoodNetwork();
    }

    public void rejoinGuestLive() {
        guestRejoinLive(false);
    }

    /**
     * forceKick goes to GuestRejoinCallback, while the request itself always carries false for it;
     * nothing is sent without a valid live.
     */
    public void guestRejoinLive(boolean forceKick) {
        Logger.info(LOG_TAG, "guest rejoin live room, lid: %s", getLid());
        if (liveState.hasValidLive()) {
            LiveRoomRequests.KickRequest request = new LiveRoomRequests.KickRequest(getUid(), getLid(), httpClient.getPushId(), false, DeviceUtil2.getDeviceId(MyApplication.APP_CONTEXT));
            httpClient.postObject("/liveShow/guestEnter", request, new GuestRejoinCallback(this, LiveFullInfo.class, request, forceKick));
        }
    }

    /**
     * A host rejoins by fetching the live again through /liveShow/get.
     */
    public void rejoinHostLive() {
        Logger.info(LOG_TAG, "host rejoin live room, lid: %s", getLid());
        LiveRoomRequests.LidPushIdRequest request = new LiveRoomRequests.LidPushIdRequest();
        request.uid = getUid();
        request.lid = getLid();
        httpClient.postObject("/liveShow/get", request, new GetLiveInfoCallback(this, LiveFullInfo.class, request));
    }

    /**
     * Cancels any pending bad-network check so it cannot fire while offline.
     */
    @Override
    public void onDisconnect() {
        Logger.info(LOG_TAG, "on network disconnect");
        networkConnected = false;
        mainHandler.removeCallbacks(badNetworkCheckTask);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveNetworkStatus.class).onNetworkBroken();
    }

    /**
     * After the push link comes back, an active live subscribes to its topic again and rejoins as
     * host or as guest depending on playing.
     */
    @Override
    public void onPushConnect() {
        Logger.info(LOG_TAG, "on push connect, lid: %s, starting now: %b", liveState.liveId, liveState.isLive());
        mainHandler.removeCallbacks(badNetworkCheckTask);

        if(liveState.isLiveActive()) {
            // push connected on live
            httpClient.subscribeBroadcast(getTopicName());

            if (liveState.playing) {
                rejoinHostLive();
            } else {
                rejoinGuestLive();
            }
        }
    }

    /**
     * E.g. lid "abc" gives "u_live_data:abc".
     */
    private String getTopicName() {
        return "u_live_data:" + liveState.liveId;
    }

    @Override
    public void onPushDisconnect() {
    }

    @Override
    public long getUid() {
        return LoginSessionManager.getInstance().getUid();
    }

    @Override
    public long getHostUid() {
        return liveState.hostUser.getUid();
    }

    public String getHostHeaderUrl() {
        return liveState.hostUser.getHeaderUrl();
    }

    public int getGuestCount() {
        return liveState.getGuestCount();
    }

    public int getMaxGuestCount() {
        return liveState.getMaxGuestCount();
    }

    public boolean isHostLive() {
        return liveState.playing;
    }

    /**
     * A link user with uid 0 is how this model stores having no link user.
     */
    public boolean hasLinkUser() {
        return liveState.getLinkUser().getUid() != 0;
    }

    /**
     * A uid of 0 never matches, so a cleared or unknown host uid is not taken for the host.
     */
    private boolean isHostUid(long uid) {
        return uid != 0 && uid == liveState.hostUser.getUid();
    }

    public boolean isLinkUser(long uid) {
        return liveState.isLinkUid(uid);
    }

    public boolean isSelfLinkUser(){
        return isLinkUser(LoginSessionManager.getInstance().getUid());
    }

    @Override
    public String getLid() {
        return liveState.liveId;
    }

    public UserInfo getHostUser() {
        return liveState.hostUser;
    }

    public UserInfo getLinkUser() {
        return liveState.getLinkUser();
    }

    public String getLiveTitle() {
        return liveState.title;
    }

    public int getHandsUpTotal() {
        return liveState.getHandsUpTotal();
    }

    /**
     * The getters and setters from here on forward to liveState or the plain flags without other
     * logic.
     */
    public boolean isConnected() {
        return liveState.isConnected();
    }

    public boolean isPaused() {
        return liveState.isPaused();
    }

    public void setGuestMicEnabled(boolean enabled) {
        liveState.setPaused(enabled);
    }

    public boolean isInteractionEnabled() {
        return interactionEnabled;
    }

    public void setInteractionEnabled(boolean interactionEnabled) {
        this.interactionEnabled = interactionEnabled;
    }

    public boolean isVideoPaused() {
        return videoPaused;
    }

    public void setVideoPaused(boolean videoPaused) {
        this.videoPaused = videoPaused;
    }

    /**
     * Without a lid or a token, liveState is reset and a new live is requested with start;
     * otherwise media login starts at once. The host fields are written after that call, and the
     * stream id is the host's own uid.
     */
    public void hostEnterLive(String title, boolean resetLocation) {
        Logger.info(LOG_TAG, "host enter, lid: %s", liveState.liveId);
        startLiveTimestamp = System.currentTimeMillis();

        final int streamId = (int) getUid();
        if (TextHelper.isEmpty(liveState.liveId) || !liveState.hasToken()) {
            liveState.reset();
            liveState.title = title;
            addLive(true);
        } else {
            loginMedia(streamId);
        }

        liveState.hostUser = userInfoProvider.getUserInfo();
        liveState.title = title;
        liveState.streamId = streamId;
        liveState.playing = true;
        liveState.setLive(true);

        if (resetLocation) {
            liveState.roomName = getLocationName();
        } else {
            liveState.roomName = getDefaultLocationName();
        }
    }

    /**
     * Nothing happens without a valid live. Without a signal session it only logs in to the signal
     * service, with the stored token bytes if any, and onSignalLoginSuccess calls back here; with
     * a session it sets up H.264 once and then goes to media.
     */
    void loginMedia(int streamId) {
        if(liveState.hasValidLive()) {
            Logger.info(LOG_TAG, "try login media: %d", streamId);
            if (protoManager.hasSession()) {
                if (!isHostLive()) {
                    LiveDurationStatistics.INSTANCE.recordTimePoint(LiveDurationStatistics.GuestEnterTimePoint.START);
                }

                Hw264Config.doH264ConfigOnce();
                // One device model gets config key 122 set to 0 before login.
                if (DeviceUtil2.isAsusZ00DUO()) {
                    Map<Integer, Integer> configMap = new HashMap<Integer, Integer>();
                    configMap.put(122, 0);
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(1240050001, configMap));
                }

                // Without a token, requestToken is sent instead of a direct ZalsaZa login. The
                // channel is joined in both cases.
                if (liveState.hasToken()) {
                    loginZalsaZa(streamId);
                } else {
                    requestToken(streamId);
                }

                liveSession.joinChannel(streamId);
            } else {
                if (liveState.getTokenBytes() != null && liveState.getTokenBytes().length > 0) {
                    protoManager.sendLoginRequest(liveState.getTokenBytes());
                } else {
                    protoManager.login();
                }
            }
        }
    }

    /**
     * Asks the server for a live token for this uid and stream; GenTokenCallback keeps the sid so
     * the login can continue once the token comes back.
     */
    private void requestToken(int sid) {
        LiveRoomRequests.TokenRequest request = new LiveRoomRequests.TokenRequest();
        request.uid = getUid();
        request.ttl = 86400;
        request.sid = sid;
        request.tokenType = "LIVE";
        Logger.info(LOG_TAG, "request token, uid: %d, sid: %d", request.uid, sid);
        httpClient.postObject("/app/genToken", request, new GenTokenCallback(this, String.class, sid));
    }

    /**
     * Builds the media login from the signal login result (client IP, ISP, area type) and the
     * stored token bytes; it needs the session that loginMedia checked.
     */
    final void loginZalsaZa(int streamId) {
        if(liveState.hasValidLive()) {
            Logger.info(LOG_TAG, "login zalsaza: %d", streamId);
            ProtoEvent.ProtoEvtLoginRes res = protoManager.getLoginRes();
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(1240050001,
                    streamId, (int) getUid(), res.uClientIp, res.uClientIsp, res.uClientAreaType, liveState.getTokenBytes()));
        }
    }

    /**
     * Resumes the held kick, then enters the same lid again with forceKick true.
     */
    public void reopenLive(boolean needRefresh) {
        resetMediaState();
        requestGuestEnter(liveState.liveId, true, needRefresh);
    }

    /**
     * The stream id falls back to the host uid when the entry has none; e.g. sid 0 with host 42
     * and a token gives sid 42. With sid, host and token all present, media login starts at once;
     * otherwise enterGuestLive waits for the server's reply.
     */
    public void switchWatchLive(WatchLiveInfo watchLive) {
        liveState.reset();

        long hostUid = 0;
        if(watchLive.hostUser != null) {
            liveState.hostUser = watchLive.hostUser;
            hostUid = watchLive.hostUser.getUid();
        }
        int sid = watchLive.sid;
        if(sid == 0 && hostUid != 0) {
            sid = (int) hostUid;
        }
        liveState.streamId = sid;
        liveState.liveId = watchLive.lid;

        if(sid != 0 && hostUid != 0 && !TextHelper.isEmpty(watchLive.token)) {
            guestEnterWithHost(watchLive.lid, hostUid, sid, watchLive.token);
        } else {
            enterGuestLive(watchLive.lid);
        }
    }

    /**
     * The slow path: subscribes to the topic, then asks the server to enter with needRefresh true
     * and loads the live data.
     */
    private void enterGuestLive(String lid) {
        Logger.info(LOG_TAG, "guest enter: %s", liveState.liveId);
        guestEnterTimestamp = System.currentTimeMillis();
        liveState.liveId = lid;
        liveState.playing = false;
        subscribeTopic();
        requestGuestEnter(lid, false, true);
        queryLiveShowData();
    }

    /**
     * The token is stored before loginMedia, which reads hasToken to choose between ZalsaZa login
     * and a token request.
     */
    private void guestEnterWithHost(String lid, long hostUid, int sid, String token) {
        Logger.info(LOG_TAG, "guest enter, lid: %s, sid: %d, hostUid: %d", lid, sid, hostUid);
        guestEnterTimestamp = System.currentTimeMillis();
        liveState.liveId = lid;
        liveState.streamId = sid;
        liveState.hostUser.setUid(hostUid);
        liveState.playing = false;
        liveState.setToken(token);
        loginMedia(sid);
        subscribeTopic();
        enterLiveRoom(lid, false);
        queryLiveShowData();
        LiveStatHelper.enterGuestLive(lid, sid, hostUid);
    }

    /**
     * @param lid 要进入的直播间ID
     * @param forceKick 是否关掉其他设备进行连接
     */
    private void enterLiveRoom(String lid, boolean forceKick) {
        requestGuestEnter(lid, forceKick, false);
    }

    /**
     * Resets the chat rate limiter so the new room starts without the previous room's limits.
     */
    private void requestGuestEnter(String lid, boolean forceKick, boolean needRefresh) {
        Logger.info(LOG_TAG, "guest enter, lid: %s, forceKick: %b", lid, forceKick);
        lastChatSendTime = 0;
        recentChatMessages.clear();
        LiveRoomRequests.KickRequest request = new LiveRoomRequests.KickRequest(getUid(), lid, httpClient.getPushId(), forceKick, deviceId);
        httpClient.postObject("/liveShow/guestEnter", request, new ReportGuestEnterCallback(this, LiveFullInfo.class, forceKick, needRefresh, lid));
    }

    /**
     * Errors 10002, 10003 and 10004 are treated as a successful join: the queues start, online
     * users are loaded, and media login runs when playing is true. It returns true only for these
     * codes.
     */
    boolean handleJoinError(int errorCode, boolean playing) {
        boolean allowed = false;

        if (errorCode == 10002 ||
                errorCode == 10003 || errorCode == 10004) {
            Logger.warn(LOG_TAG, "allow guest enter with error: %d", errorCode);
            handleJoinSuccess(false);
            queryOnlineUsers();
            if(playing) {
                loginMedia(liveState.streamId);
            }
            allowed = true;
        }

        return allowed;
    }

    /**
     * Re-announces the stored link user after a join or a summary push. Only a guest that is
     * itself the link user drops its hand and takes the link; for a host (playing true) that
     * branch does nothing.
     */
    void handleLinkUser(boolean playing) {
        if(hasLinkUser()) {
            UserInfo userInfo = liveState.getLinkUser();
            Logger.info(LOG_TAG, "has link user: %d", userInfo.getUid());
            if (userInfo.getUid() == getUid()) {
                Logger.info(LOG_TAG, "on me selected as link user");

                if(!playing) {
                    setHandsUp(false);
                    requestHandDownAsGuest();
                    selectMeAsLinkUser(false);
                }

            } else if(userInfo.getUid() == 0) {
                Logger.info(LOG_TAG, "on link user leave");
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserKicked();
            } else {
                Logger.info(LOG_TAG, "on other selected as link user");
                NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveGuest.class).onOtherSelectedAsLinkUser(liveState.getLinkUser(), false);
            }
        } else {
            Logger.info(LOG_TAG, "on link user leave");
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLinkUser.class).onLinkUserCancel();
        }
    }

    /**
     * Reports the live session in LiveInfo before observers hear that this user was chosen.
     */
    private void selectMeAsLinkUser(boolean isLiveJoin) {
        Logger.info(LOG_TAG, "on me selected as link user");
        liveState.reportLiveSession();
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveGuest.class).onMeSelectedAsLinkUser(liveState.getLinkUser(), isLiveJoin);
    }

    public void queryLiveShowData() {
        Logger.info(LOG_TAG, "query live show data");
        LiveRoomRequests.DeviceRequest request = new LiveRoomRequests.DeviceRequest(getUid(), liveState.liveId, deviceId);
        httpClient.postObject("/liveShow/fetchLsData", request, new QueryLiveDataCallback(this, RoomData.RoomRoster.class, request));
    }

    /**
     * Appends without checking for duplicates, unlike addAdminIfHost.
     */
    void addAdministrators(ArrayList<Long> administrators) {
        if(!ListUtils.isEmpty(administrators)) {
            for (long uid : administrators) {
                AdministratorInfo info = new AdministratorInfo();
                info.uid = uid;
                liveState.administrators.add(info);
            }
        }
    }

    /**
     * 禁言
     * @param uid 要禁言的用户
     */
    public void forbidGuestTalk(long uid) {
        Logger.info(LOG_TAG, "forbiddenTalk,uid -------> " + uid);
        httpClient.postObject("/liveShow/muteGuest", new LiveRoomRequests.GuestRequest(getHostUid(), getLid(), uid), new ForbiddenSpeakCallback(this, Object.class));
    }

    public void forbidGuestTalkForever(long uid) {
        Logger.info(LOG_TAG, "forbiddenTalkForever,uid -------> " + uid);
        httpClient.postObject("/user/muteGuest/mute", new LiveRoomRequests.GuestRequest(getHostUid(), getLid(), uid), new ForbidSpeakForeverCallback(this, Object.class));
    }

    /**
     * Posts the kick with this user's uid, current lid and push id.
     */
    public void kickOtherDevice() {
        Logger.info(LOG_TAG, "kick other device");
        LiveRoomRequests.PushRequest request = new LiveRoomRequests.PushRequest(getUid(), liveState.liveId, httpClient.getPushId());
        httpClient.postObject("/liveShow/kick", request, new KickOtherDeviceCallback(this, Object.class, request));
    }

    /**
     * Kicks the other device through the server, then enters this live again with forceKick so
     * the signal kick of the other terminal is armed (see reopenLive).
     */
    public void kickOtherDevice(boolean needRefresh) {
        kickOtherDevice();
        reopenLive(needRefresh);
    }

    /**
     * Drops a signal kick of the other terminal that is armed or waiting.
     */
    public void cancelKick() {
        protoManager.cancelKick();
    }

    /**
     * Leaves without the end-watch statistic or the guest-leave report that leaveLive sends.
     */
    public void exitLiveRoom() {
        leaveLiveRoom();
    }

    /**
     * 观众离开直播间
     * @param reason 原因
     */
    public void leaveLive(int reason) {
        if (liveState.hasValidLive()) {
            LiveStatHelper.INSTANCE.reportEndWatchLive(liveState.liveId);
        }
        reportGuestLeave(reason);
        leaveLiveRoom();
    }

    private String getPushId() {
        return httpClient.getPushId();
    }

    /**
     * Sends the leave with its reason only while a valid live is held.
     */
    public void reportGuestLeave(int reason) {
        if(liveState.hasValidLive()) {
            Logger.info(LOG_TAG, "report guest leave");
            LiveRoomRequests.LeaveRequest leaveRequest = new LiveRoomRequests.LeaveRequest(getUid(), getLid(), getPushId(), reason);
            httpClient.postObject("/liveShow/guestLeave", leaveRequest, new ReportGuestLeaveCallback(this, Object.class));
        }
    }

    public void reportIllegalLive(String reason) {
        Logger.info(LOG_TAG, "report live illegal, content: %s", reason);
        LiveRoomRequests.ReportContentRequest request = new LiveRoomRequests.ReportContentRequest();
        request.lid = getLid();
        request.reportContent = reason;
        httpClient.postObject("/liveShow/report", request, new ReportLiveIllegalCallback(this, Object.class, request));
    }

    public void reportLiveEndedType8() {
        reportLiveEnded(getLid(), 8);
    }

    public void reportLiveEndedType1() {
        reportLiveEnded(getLid(), 1);
    }

    /**
     * 向后台传递直播结束事件，调用stopLive接口
     * @param lid 直播ID
     */
    public void reportLiveEnded(String lid, int stopReason) {
        Logger.info(LOG_TAG, "report live ended, reason: %d", stopReason);
        LiveStatHelper.INSTANCE.reportEndLive(lid);
        LiveRoomRequests.LeaveStopRequest leaveStopRequest = new LiveRoomRequests.LeaveStopRequest(getUid(), lid, stopReason);
        httpClient.postObject("/liveShow/stop", leaveStopRequest, new ReportLiveEndedCallback(this, LiveFullInfo.class));
    }

    public void joinLiveLink() {
        Logger.info(LOG_TAG, "join live link");
        startPublishVideo();
    }

    /**
     * isHandsDown is handed to CancelLiveLinkCallback with the request.
     */
    public void cancelLiveLink(final boolean isHandsDown) {
        Logger.info(LOG_TAG, "cancel live link");
        LiveRoomRequests.LidPushRequest request = new LiveRoomRequests.LidPushRequest(getLid(), httpClient.getPushId());
        httpClient.postObject("/liveShow/guestCancelLink", request, new CancelLiveLinkCallback(this, Object.class, isHandsDown, request));
    }

    public void endLiveLink() {
        Logger.info(LOG_TAG, "end live link");
        stopPublishVideo();
    }

    public void startPublishVideo() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
    }

    public void stopPublishVideo() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
    }

    /**
     * 接口：选择上麦观众
     */
    public void selectLinkUser(final UserInfo linkUser) {
        Logger.info(LOG_TAG, "select link user: %d", linkUser.getUid());
        LiveRoomRequests.HandsUpRequest request = new LiveRoomRequests.HandsUpRequest();
        final long previousUid = getLinkUser().getUid();
        request.uid = getUid();
        request.handsUpUid = linkUser.getUid();
        request.lid = liveState.liveId;
        request.pushId = httpClient.getPushId();
        httpClient.postObject("/liveShow/link", request, new SelectLinkUserCallback(this, RoomData.HandsUpInfo.class, request, linkUser, previousUid));
    }

    /**
     * The hands-up flag is stored in liveState.isDisconnected; setHandsUp writes the same field.
     */
    public boolean isHandsUp() {
        return liveState.isDisconnected;
    }

    public void setHandsUp(boolean handsUp) {
        liveState.isDisconnected = handsUp;
    }

    /**
     * 请求举手
     */
    public void requestHandsUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.info(LOG_TAG, "hand up");
            LiveRoomRequests.LidPushUidRequest request = new LiveRoomRequests.LidPushUidRequest();
            request.uid = getUid();
            request.lid = getLid();
            request.pushId = httpClient.getPushId();
            httpClient.postObject("/liveShow/handsUp", request, new HandUpCallback(this, RoomData.HandsUpStat.class, request));
        }
    }

    public void requestHandDownAsHost() {
        requestHandDown(true);
    }

    public void requestHandDownAsGuest() {
        requestHandDown(false);
    }

    /**
     * The same API 18 gate as requestHandsUp; isHost is handed to HandDownCallback.
     */
    public void requestHandDown(final boolean isHost) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.info(LOG_TAG, "hand down");
            LiveRoomRequests.HandsUpRequest request = new LiveRoomRequests.HandsUpRequest();
            request.uid = getUid();
            request.lid = liveState.liveId;
            request.pushId = httpClient.getPushId();
            httpClient.postObject("/liveShow/handDown", request, new HandDownCallback(this, RoomData.HandsUpStat.class, request, isHost));
        }
    }

    /**
     * Sent as message type 5 and shown as chatType 3.
     */
    public void sendFollowText(String nick, boolean sendLocal) {
        Logger.info(LOG_TAG, "send follow text: %b", sendLocal);
        sendTextChat(5, 3, context.getString(R.string.live_follow_text, nick), sendLocal);
    }

    /**
     * Type 9 never reaches the channel, because sendLiveMessage rejects it, so a share line is
     * only shown locally.
     */
    public void sendShareChat(String text, int platform, int score, boolean sendLocal) {
        sendCustomChat(9, 1, text, platform, score, sendLocal);
    }

    /**
     * This user's own gifts are always queued; other users' gifts only while the chat queue holds
     * two lines or fewer, e.g. with three waiting the notice is dropped.
     */
    public void sendGiftNotice(long uid, String nick, String giftName) {
        if(uid == getUid() || chatBuffer.size() <= 2) {
            ChatLiveMessage message = new ChatLiveMessage();
            message.type = 1;
            message.content = String.format(context.getString(R.string.live_user_send_gift), giftName);
            message.uid = uid;
            message.nick = nick;
            message.chatType = 4;
            chatBuffer.enqueueMessage(uid, message);
        }
    }

    public void sendPraiseChat(long uid, String nick) {
        if(uid == getUid() || chatBuffer.size() <= 2) {
            ChatLiveMessage message = new ChatLiveMessage();
            message.type = 1;
            message.content = context.getString(R.string.live_praise_text);
            message.uid = uid;
            message.nick = nick;
            message.chatType = 5;
            chatBuffer.enqueueMessage(uid, message);
        }
    }

    /**
     * Queued under this user's uid with no size check, unlike the gift and praise notices.
     */
    public void sendTalentScoutPrompt(String text) {
        ChatLiveMessage message = new ChatLiveMessage();
        message.type = 1;
        message.content = text;
        message.nick = context.getString(R.string.live_talent_scout_prompt_nick);
        message.chatType = 6;
        chatBuffer.enqueueMessage(getUid(), message);
    }

    private void sendTextChat(int type, int chatType, String text, boolean sendLocal) {
        sendCustomChat(type, chatType, text, -1, -1, sendLocal);
    }

    /**
     * When sendLocal is true the message also goes out on the channel; the line is always shown
     * locally in color -8800. For type 9 with score 3, content becomes the text plus "," and the
     * share_intimacy_up string formatted with 3.
     */
    private void sendCustomChat(int type, int chatType, String text, int platform, int score, boolean sendLocal) {
        Logger.info(LOG_TAG, "sendCustomChatText, type: %d, local: %d, shareType: %d, needBroadcast: %b", type, chatType, platform, sendLocal);
        LiveMessage message = new LiveMessage();
        String nickname = userInfoProvider.getUserInfo().getNick();
        if(TextHelper.isEmpty(nickname)) {
            nickname = getDefaultNickname();
        }
        message.nick = nickname;
        message.uid = getUid();
        message.type = type;
        message.sharePlatformType = platform;

        if(sendLocal) {
            sendLiveMessage(message);
        }
        String content = text;
        if (type == 9 && score > 0) {
            content += "," + context.getString(R.string.share_intimacy_up, score);
        }

        showChatMessage(message, content, -8800, chatType);
    }

    /**
     * Three paths run for one text: the channel send only when checkChatRateLimit allows it, the
     * local display always, and the HTTP chat request always.
     */
    public void sendChatText(String text) {
        LiveMessage message = buildLiveMessageWithAvatar(1);
        if (message.sex == 1) {
        }

        message.content = text;
        message.color = -2050452;
        message.devoteRank = liveState.getMyRank();
        message.uid = getUid();

        if(checkChatRateLimit(text)) {
            sendLiveMessage(message.type, message.toChatJsonString());
        }

        showChatMessage(message, text, -2050452, 0);
        sendChatRequest(text);
    }

    /**
     * E.g. "hi" at 0 s is allowed, "hi" at 2 s is blocked by the 3 s window, "hi" at 4 s is
     * allowed, "hi" at 8 s is blocked as the third identical text in a row, and "yo" at 8 s is
     * allowed. Blocked calls do not move lastChatSendTime.
     */
    private boolean checkChatRateLimit(String text) {
        boolean allowed = true;
        long now = System.currentTimeMillis();
        if(lastChatSendTime + CHAT_RESET_WINDOW_MS < now) {
            recentChatMessages.clear();
        }

        if(!FP.empty(recentChatMessages)) {
            if (lastChatSendTime + CHAT_LIMIT_WINDOW_MS > now) {
                allowed = false;
            } else if (recentChatMessages.size() == 2) {
                if(text.equals(recentChatMessages.getFirst()) && text.equals(recentChatMessages.getLast())) {
                    allowed = false;
                }
            }
        }

        if(allowed) {
            recentChatMessages.add(text);
            while(recentChatMessages.size() > 2) {
                recentChatMessages.removeFirst();
            }
            lastChatSendTime = now;
        }
        return allowed;
    }

    /**
     * Turns a message into a ChatMessage for observers with the given text, color and chat type.
     */
    private void showChatMessage(LiveMessage message, String text, int color,  int chatType) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.message = text;
        chatMessage.uid = message.uid;
        chatMessage.nickname = message.nick;
        chatMessage.color = color;
        chatMessage.headerUrl = message.headerUrl;
        chatMessage.sex = message.sex;
        chatMessage.chatType = chatType;
        chatMessage.chatRank = message.devoteRank;
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveChat.class).onChatMessage(chatMessage);
    }

    /**
     * The like is always counted by linkController; the batched local count is skipped at
     * FREQUENCY_THRESHOLD guests or more.
     */
    public void sendPraise() {
        if (liveState.getGuestCount() < FREQUENCY_THRESHOLD)
            onlineCountSubject.onNext(1);
        linkController.addLike();
    }

    /**
     * Same as sendPraise for several likes at once.
     */
    public void notifyLiveSignal(int count) {
        if (liveState.getGuestCount() < FREQUENCY_THRESHOLD)
            onlineCountSubject.onNext(count);
        linkController.addLikes(count);
    }

    public boolean isJoined() {
        return joinedLids.contains(liveState.liveId);
    }

    public void queryShareInfo() {
        Logger.info(LOG_TAG, "get my share info: %s", liveState.liveId);
        LiveRoomRequests.LidOnlyRequest request = new LiveRoomRequests.LidOnlyRequest();
        request.lid = liveState.liveId;
        httpClient.postObject("/liveShow/getMyShareInfo", request, new GetShareInfoCallback(this, ShareInfo2.class, request));
    }

    public void innerShare() {
        Logger.info(LOG_TAG, "inner share: %s", liveState.liveId);
        LiveRoomRequests.LidPushIdRequest request = buildUidLidRequest();
        httpClient.postObject("/liveShow/shareInner", request, new ShareLiveToFeedCallback(this, ShareInfo2.class, request));
    }

    /**
     * Only uid and lid are filled in; the push id field of this request type stays unset.
     */
    private LiveRoomRequests.LidPushIdRequest buildUidLidRequest() {
        LiveRoomRequests.LidPushIdRequest request = new LiveRoomRequests.LidPushIdRequest();
        request.uid = getUid();
        request.lid = getLid();
        return request;
    }

    public String getStringById(int id) {
        return context.getString(id);
    }

    void sendLiveMessage(LiveMessage message) {
        sendLiveMessage(message.type, message.toJsonString());
    }

    /**
     * Type 9 never goes on the channel, and nothing is sent without a valid live or with an empty
     * text.
     */
    private void sendLiveMessage(int type, String message) {
        Logger.debug(LOG_TAG, "sendLiveMessage, type: %d", type);
        if(type != 9 && liveState.hasValidLive() && !FP.empty(message)) {
            liveSession.sendTextChat(message);
        }
    }

    private void sendChatRequest(String message) {
        httpClient.postObject("/liveShow/chat", new LiveRoomRequests.LidMsgRequest(getLid(), message), chatCallback);
    }

    /**
     * One shared callback serves every /liveShow/chat request.
     */
    private final HttpCallback<Object> chatCallback = new NoOpCallback(this, Object.class);

    /**
     * Loads up to 40 guests of the current live, and only while it is valid.
     */
    public void queryOnlineUsers() {
        Logger.info(LOG_TAG, "query online users, lid: %s", liveState.liveId);
        if(isLiveValid()) {
            LiveRoomRequests.LidLimitUidRequest request = new LiveRoomRequests.LidLimitUidRequest();
            request.lid = liveState.liveId;
            request.uid = getUid();
            request.limit = 40;
            httpClient.postObject("/liveShow/listGuestByLastLgid", request, new QueryOnlineUsersCallback(this, new UserListTypeToken(this).getType(), request));
        }
    }

    /**
     * A mismatch is logged with both lids before false is returned.
     */
    boolean isCurrentLive(String lid) {
        boolean isCurrentLive = liveState.isLiveId(lid);
        if(!isCurrentLive) {
            Logger.warn(LOG_TAG, "not current live: %s, current: %s", lid, liveState.liveId);
        }
        return isCurrentLive;
    }

    final String getBadNetworkTips() {
        return context.getString(R.string.live_bad_network_tips);
    }

    @Override
    public void onLoginSuccess() {
        handleLogin();
    }
    private void handleLogin() {
        onUserLogout();
    }
    @Override
    public void onLoginFailed(int code, String msg) {

    }

    @Override
    public void onBaseInfoNotFilled() {

    }

    /**
     * Logs out of the signal service and drops the room, joined lids and watch list.
     */
    @Override
    public void onUserLogout() {
        protoManager.logout();
        liveState.reset();
        joinedLids.clear();
        watchLives.clear();
    }

    @Override
    public void onForceLogout() {
        onUserLogout();
    }

    /**
     * Copies the current host and stream id into every watch entry whose lid is the current live,
     * so swiping back to it can take the fast guestEnterWithHost path.
     */
    final void updateCurrentWatchLiveInfo() {
        for (WatchLiveInfo info : watchLives) {
            if (TextHelper.isSameString(info.lid, liveState.liveId)) {
                Logger.info(LOG_TAG, "updateCurrentWatchLiveInfo  invoke---->");
                info.hostUser = liveState.hostUser;
                info.sid = liveState.streamId;
            }
        }
    }

    /**
     * Rebuilds the list without lsType 10 items and without repeated lids. It returns the position
     * in watchLiveList where the current lid was found, the last one if several; when the lid is
     * missing but held, the current live is put first and 0 is returned, and -1 when no live is
     * held.
     */
    public int setWatchLives(List<LiveItem> watchLiveList) {
        watchLives.clear();

        int newIndex = -1;
        Set<String> uniquenLidSet = new HashSet<String>();

        for (int i = 0; i < watchLiveList.size(); i++) {
            LiveItem info = watchLiveList.get(i);

            if (TextHelper.isSameString(info.lid, liveState.liveId)) {
                newIndex = i;
            }

            if (info.lsType != 10 && uniquenLidSet.add(info.lid)) {
                watchLives.add(WatchLiveInfo.toWatchLiveInfo(info));
            }

        }
        if (newIndex < 0 && !TextHelper.isEmpty(liveState.liveId)) {
            WatchLiveInfo currbeen = new WatchLiveInfo(liveState.hostUser, liveState.streamId, liveState.liveId, liveState.getTokenBase64());
            watchLives.add(0, currbeen);
            newIndex = 0;
        }
        Logger.info(LOG_TAG, "set lives, size: %d, index: %d", watchLives.size(), newIndex);
        return newIndex;
    }

    /**
     * Removes every entry with the lid, not only the first.
     */
    private void removeWatchLive(String lid) {
        Iterator<WatchLiveInfo> iterator = watchLives.iterator();
        while (iterator.hasNext()) {
            WatchLiveInfo liveInfo = iterator.next();
            if (TextHelper.isSameString(liveInfo.lid, lid)) {
                Logger.info(LOG_TAG, "remove live: %s", lid);
                iterator.remove();
            }
        }
    }

    /**
     * Walks backwards with wraparound and skips the current live and lives hosted by this user.
     * E.g. size 4 and index 0 give curIndex -1, and positions 3, 2, 1, 0 are tried in that order;
     * null when none fits.
     */
    public WatchLiveInfo getPreviousWatchLive(int index) {
        if(!FP.empty(watchLives)) {
            int curIndex = (index - 1) % watchLives.size();
            int maxLoop = curIndex;
            while (curIndex > maxLoop - watchLives.size()) {
                int i = curIndex % watchLives.size();
                if (i < 0) {
                    i += watchLives.size();
                }
                WatchLiveInfo info = watchLives.get(i);
                if (!isCurrentLive(info.lid) && info.hostUser.getUid() != getUid()) {
                    Logger.info(LOG_TAG, "get previous live: %d", curIndex);
                    return info;
                }
                curIndex--;
            }
        }
        return null;
    }

    /**
     * The forward twin of getPreviousWatchLive: e.g. size 4 and index 2 try positions 3, 0, 1, 2.
     */
    public WatchLiveInfo getNextWatchLive(int index) {
        if(!FP.empty(watchLives)) {
            int curIndex = (index + 1) % watchLives.size();
            int maxLoop = curIndex;
            while (curIndex < maxLoop + watchLives.size()) {
                int i = curIndex % watchLives.size();
                if (i < 0) {
                    i += watchLives.size();
                }
                WatchLiveInfo info = watchLives.get(i);
                if (!isCurrentLive(info.lid) && info.hostUser.getUid() != getUid()) {
                    Logger.info(LOG_TAG, "get next live: %d", curIndex);
                    return info;
                }
                curIndex++;
            }
        }
        return null;
    }

    /**
     * Returns 0 both for the first entry and for a lid that is not listed.
     */
    public int indexOfLive(String lid) {
        for (int i = 0; i < watchLives.size(); i++) {
            if (TextHelper.isSameString(watchLives.get(i).lid, lid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes the live from the watch list and passes the recommend URL, empty from most callers,
     * to observers.
     */
    void handleLiveEnd(String lid, String url) {
        Logger.info(LOG_TAG, "on live end: %s", lid);
        removeWatchLive(lid);
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveEnd.class).onLiveEnd(url);
    }

    /**
     * The end-live statistic is sent only by the host of the current live; the watch entry is
     * removed and observers get the banned flag for any lid.
     */
    private void handleForceLiveEnd(String lid, boolean baned) {
        Logger.info(LOG_TAG, "on force live end: %s, banned: %b", lid, baned);
        removeWatchLive(lid);
        if(isCurrentLive(lid) && isHostLive()) {
            LiveStatHelper.INSTANCE.reportEndLive(lid);
        }
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveEnd.class).onForceEndLive(baned);
    }

    public boolean isFollowed() {
        return liveState.followed;
    }

    public void refreshLocation() {
        locationHelper.startLocating();
    }

    /**
     * Falls back to the default location string when no city is known yet.
     */
    public String getLocationName() {
        String locationName = locationHelper.getCity();
        if (TextHelper.isEmpty(locationName)) {
            locationName = getDefaultLocationName();
        }
        return locationName;
    }

    public String getDefaultLocationName() {
        return context.getString(R.string.default_location_name);
    }

    public String getLocationCity() {
        return locationHelper.getCity();
    }

    /**
     * True when a live is held and lid is that live, so replies for another live are dropped.
     */
    boolean currentLiveValid(String lid) {
        return liveState.hasValidLive() && isCurrentLive(lid);
    }

    /**
     * A host's live whose video is up: the lonely-room report (CommentAdapter) runs only then, at
     * the tellMe interval that /liveShow/add gave the host; a guest never got one.
     */
    public boolean isLiveStarted() {
        return liveState.isLiveStarted && isHostLive();
    }

    public UserInfo getCurrentUser() {
        return userInfoProvider.getUserInfo();
    }

    /**
     * Gift lines in the chat are left out from FREQUENCY_THRESHOLD guests on, like channel praise.
     */
    public boolean isNoticeSuppressed() {
        return getGuestCount() >= FREQUENCY_THRESHOLD;
    }

    public boolean isLiveValid() {
        return liveState.hasValidLive();
    }

    /**
     * True when any checked id equals either the lid or the channel id.
     */
    public boolean containsAny(List<String> checkedVideo, String lid, String channelId) {
        for (String lsCheck : checkedVideo) {
            if (TextHelper.isSameString(lsCheck, lid) || TextHelper.isSameString(lsCheck, channelId)) {
                return true;
            }
        }
        return false;
    }

    public void setGuestList(List<FidScore> list) {
        liveState.updateRankList(list);
    }

    public int getUserRank(long uid) {
        return liveState.getRankOf(uid);
    }

    public void updateGiftRankValues(List<RichFansInfo2.RankItem> mLiveGiftRankList) {
        liveState.updateGiftRankValues(mLiveGiftRankList);
    }

    /**
     * Both mute checks treat a null set as nobody muted.
     */
    public boolean isMutedGuest(long uid) {
        return liveState.mutedUids != null && liveState.mutedUids.contains(uid);
    }

    public boolean isMutedForever(long uid) {
        return liveState.mutedForeverUids != null && liveState.mutedForeverUids.contains(uid);
    }

    public boolean isRestricted(long uid) {
        return isMutedGuest(uid) || isMutedForever(uid);
    }

    /**
     * Returns -1 when no type field is found; digits beyond the int range make Integer.valueOf
     * throw NumberFormatException.
     */
    private int parseType(String text) {
        Matcher matcher = typePattern.matcher(text);
        if(matcher.find()) {
            return Integer.valueOf(matcher.group());
        }
        return -1;
    }

    private long parseUid(String text) {
        Matcher matcher = uidPattern.matcher(text);
        if(matcher.find()) {
            return Long.valueOf(matcher.group());
        }
        return -1;
    }

    private int parseLinkNumber(String text) {
        Matcher matcher = numPattern.matcher(text);
        if(matcher.find()) {
            return Integer.valueOf(matcher.group());
        }
        return -1;
    }

    /**
     * Requests the ads with this user's uid; the result is parsed with the PrepLiveAdInfoTypeToken
     * type.
     */
    public void queryAds() {
        httpClient.postObject("/liveShow/getAd", new LiveRoomRequests.KickUidRequest(getUid()), new PrepLiveAdCallback(this, new PrepLiveAdInfoTypeToken(this).getType()));
    }

    public ActivityInfo2 getActivityInfo() {
        return activityInfo;
    }

    /**
     * Requests the activity list for this user with the fixed "no2" argument.
     */
    public void queryActivities() {
        httpClient.postObject("/activity/getList", new LoginRequest("no2", LoginSessionManager.getInstance().getUid()), new ActivityEntranceCallback(this, new ActivityInfoTypeToken(this).getType()));
    }

    /**
     * 设置管理员
     * @param uid 管理员uid
     */
    public void setManager(long uid) {
        // The statistic is sent before the request, so it is counted even when the request fails.
        Logger.info(LOG_TAG, "setManager begin ------->uid:" + uid + "lid:" + getLid());
        LiveStatHelper.INSTANCE.reportAddManager(uid);
        httpClient.postObject("/liveShow/manager/setManager", new LiveRoomRequests.AdminRequest(uid, getLid()), new SetManagerCallback(this, AdministratorResponse.class, uid));
    }

    public void cancelManager(long uid, String lid) {
        Logger.info(LOG_TAG, "cancelManager begin ------->uid:" + uid + "lid:" + getLid());
        LiveStatHelper.INSTANCE.reportRemoveManager(lid, uid);
        httpClient.postObject("/liveShow/manager/cancelManager", new LiveRoomRequests.AdminRequest(uid, getLid()), new CancelManagerHandler(this, AdministratorResponse.class, uid));
    }

    /**
     * 获取管理员列表
     */
    public void getManagerList() {
        Logger.info(LOG_TAG, "getManagerList begin ------->uid:" + getHostUid());
        httpClient.postObject("/liveShow/manager/managerList", new Object(), new ManagerListHandler(this, new ManagerListTypeToken(this).getType()));
    }

    /**
     * Linear scan of the administrator list; false when the list is empty or missing.
     */
    public boolean isAdmin(long uid){
        if(liveState != null && !ListUtils.isEmpty(liveState.administrators)){
            for (AdministratorInfo info : liveState.administrators) {
                if(info.uid == uid){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the current host's room is changed, a uid already present is not added again, and
     * nothing happens when the list is null.
     */
    void addAdminIfHost(long adminUid, long hostUid){
        if(hostUid == getHostUid()){  //如果是该直播间主播
            if(!isAdmin(adminUid) && liveState.administrators != null){  //如果新管理员不存在
                AdministratorInfo info = new AdministratorInfo();
                info.uid = adminUid;
                liveState.administrators.add(info);
            }
        }
    }

    /**
     * Removes every entry with the uid, only for the current host's room.
     */
    void removeAdminIfHost(long adminUid, long hostUid) {
        if(hostUid == getHostUid()){
            if(!ListUtils.isEmpty(liveState.administrators)){
                Iterator<AdministratorInfo> iterator = liveState.administrators.iterator();
                while (iterator.hasNext()) {
                    if(adminUid == iterator.next().uid){
                        iterator.remove();
                    }
                }
            }
        }
    }

    public ArrayList<AdministratorInfo> getAdministrators() {
        return liveState.administrators;
    }

    /**
     * The uid and lid are captured when this method runs, not when the Observable is subscribed,
     * so a later room change does not alter the request.
     */
    public Observable<RoomData.PromptInfo> startTalentScout() {
        final long uid = LoginSessionManager.getInstance().getUid();
        final String lid = getLid();
        Logger.debug(LOG_TAG, "startTalentScout, uid: %d", uid);
        return Observable.create(new StartCatOnSubscribe(this, uid, lid));

    }

    public Observable<RoomData.PicFlags> loadAnchorEggInfo(long uid, boolean isHost){
        return Observable.create(new AnchorEggInfoOnSubscribe(this, isHost, uid));
    }

    /**
     * The request, including device id and lid, is built at once; the Observable only sends it
     * when subscribed.
     */
    public Observable<Boolean> reportLiveSnapshot(String resultImgUrl, String reportType){
        final LiveRoomRequests.ReportRequest request = new LiveRoomRequests.ReportRequest();
        request.lid = getLid();
        request.snapshotUrl = resultImgUrl;
        request.deviceId = DeviceUtil2.getDeviceId(MyApplication.APP_CONTEXT);
        request.reportedType = reportType;

        return Observable.create(new ReportLiveOnSubscribe(this, request));
    }
    /**
     * 随机基数
     */
    public int randomInRange() {
        return (int) (Math.random() * (randomMax - randomMin + 1)) + randomMin;
    }

    /**
     * Posts the current uid and lid to /liveShow/tellMe.
     */
    public void reportLonely() {
        Logger.info(LOG_TAG, "Report lonely");
        LiveRoomRequests.LidPushIdRequest request = buildUidLidRequest();
        httpClient.postObject("/liveShow/tellMe", request, new ReportLonelyHandler(this, Object.class));
    }
}
