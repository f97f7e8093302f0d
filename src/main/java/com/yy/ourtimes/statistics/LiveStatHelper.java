/*
 * Turns live-room actions into statistics calls. Most methods build a Property tagged with a live
 * ID and the host uid from the injected LiveModel, then pass an event name, an optional label and
 * sometimes a numeric value to StatisticsReporter. Two state objects turn start and end calls into
 * durations. LiveState pairs reportStartLive with reportEndLive and collects link time from
 * startLink and endLink. WatchState pairs reportStartWatchLive with reportEndWatchLive and keeps
 * the entry source and a high-loss flag. Each end call computes durations only when its lid
 * matches the stored one, then resets that state, so one start is consumed by one matching end.
 */
package com.yy.ourtimes.statistics;

import android.hardware.Camera;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.TimeFormatter;

import java.io.Serializable;

/**
 * 直播相关统计键值捕捉器
 */
public enum LiveStatHelper {
    // 启用单例
    INSTANCE;
    /** 表示这个 bullet 事件来自于 [BulletFragment] */
    public static final String BULLET_FRAGMENT = "bullet_fragment";
    /** 表示这个 bullet 事件来自于 [UserFragment] */
    public static final String USER_FRAGMENT = "top_fragment";
    public static final String COMMUNSL_SCREEN = "communal_screen";
    // 日志TAG
    private static final String TAG = "LiveStat";
    //直播持续时间
    private static final long MAX_LIVE_DURATION_MINUTES = 48 * 60;
    //一场直播总共连麦时长
    private static final long MAX_TOTAL_LINK_DURATION_MILLIS = 48 * 60 * 60 * 1000;
    /**
     * Nothing in this enum assigns liveModel except the injection in the constructor.
     * createLidProperty, createLiveProperty, reportWatchLink, reportFollowLinkUser and
     * reportClickFollowBtnWhenLiveEnd all read it.
     */
    @InjectBean
    private LiveModel liveModel;
    // 直播状态，记录直播时长等
    private LiveState liveState = new LiveState();
    //观看状态
    private WatchState watchState = new WatchState();
    //游客是否是第一次观看直播
    private boolean anonymousFirstWatch = false;

    /**
     * An enum constructor runs once, when INSTANCE is first initialised, so injection happens
     * before any report method can run.
     */
    LiveStatHelper() {
        // 注入依赖
        DI.inject(this);
    }

    /**
     * 上报用户首次送出新手礼物成功
     */
    public void reportUserFirstSendRookieGiftSuccess(int giftType, int count) {
        // The send and first-send variants pass count as the event's numeric value and the gift
        // type as the label. Each also carries a property with the current lid and host uid.
        StatisticsReporter.reportEventLongProperty("user_first_send_rookie_gift_success", String.valueOf(giftType), count,
                createLidProperty());
    }

    /**
     * 上报用户首次送出新手礼物
     */
    public void reportUserFirstSendRookieGift(int giftType, int count) {
        StatisticsReporter.reportEventLongProperty("user_first_send_rookie_gift", String.valueOf(giftType), count,
                createLidProperty());
    }

    /**
     * 上报设备首次送出新手礼物成功
     */
    public void reportDeviceFirstSendRookieGiftSuccess(int giftType, int count) {
        StatisticsReporter.reportEventLongProperty("device_first_send_rookie_gift_success", String.valueOf(giftType), count,
                createLidProperty());
    }

    /**
     * 上报设备首次送出新手礼物
     */
    public void reportDeviceFirstSendRookieGift(int giftType, int count) {
        StatisticsReporter.reportEventLongProperty("device_first_send_rookie_gift", String.valueOf(giftType), count,
                createLidProperty());
    }

    /**
     * 上报送出新手礼物成功
     */
    public void reportSendRookieGiftSuccess(int giftType, int count) {
        StatisticsReporter.reportEventLongProperty("send_rookie_gift_success", String.valueOf(giftType), count,
                createLidProperty());
    }

    /**
     * 上报送出新手礼物
     */
    public void reportSendRookieGift(int giftType, int count) {
        StatisticsReporter.reportEventLongProperty("send_rookie_gift", String.valueOf(giftType), count,
                createLidProperty());
    }

    /**
     * 上报收到新手礼物
     */
    public void reportReceiveRookieGift(int giftType, int count) {
        // 事件附加数据
        Property property = createLidProperty();
        // Unlike the send variants, the receive variants give count to the property under the key
        // "count" and call reportEventProperty, so count is not the event value.
        property.a("count", count);
        StatisticsReporter.reportEventProperty("receive_rookie_gift", String.valueOf(giftType), property);
    }

    /**
     * 上报用户首次收到新手礼物
     */
    public void reportUserFirstReceiveRookieGift(int giftType, int count) {
        // 事件附加数据
        Property property = createLidProperty();
        property.a("count", count);
        StatisticsReporter.reportEventProperty("user_first_receive_rookie_gift", String.valueOf(giftType), property);
    }

    /**
     * 上报设备首次收到新手礼物
     */
    public void reportDeviceFirstReceiveRookieGift(int giftType, int count) {
        // 事件附加数据
        Property property = createLidProperty();
        property.a("count", count);
        StatisticsReporter.reportEventProperty("device_first_receive_rookie_gift", String.valueOf(giftType), property);
    }

    /**
     * 记录游客进入观看直播
     */
    public static void enterGuestLive(String lid, int sid, long auid) {
        // This method is static and touches neither liveModel nor the tracked state. sid and auid
        // are turned into strings before being passed under their keys.
        Logger.info(TAG, "hiido guest enter: %s, %d, %d", lid, sid, auid);
        HiidoSDK.a().a("lid", lid);
        HiidoSDK.a().a("sid", String.valueOf(sid));
        HiidoSDK.a().a("auid", String.valueOf(auid));
    }

    /**
     * 记录游客退出观看直播
     */
    public static void leaveGuestLive() {
        Logger.info(TAG, "hiido guest leave");
        // The (String) cast makes the null literal resolve to a String-typed overload of a. The
        // same three keys used by enterGuestLive are each paired with null.
        HiidoSDK.a().a("lid", (String) null);
        HiidoSDK.a().a("sid", (String) null);
        HiidoSDK.a().a("auid", (String) null);
    }

    /**
     * 记录弹出主播控制面板
     */
    public void reportShowHostConsole(ShowHostConsoleWay way) {
        // way.name() becomes the label, for example FLING gives "FLING". A null way throws
        // NullPointerException before anything is reported.
        StatisticsReporter.reportEventProperty("open_host_console", way.name(), createLidProperty());
    }

    /**
     * 记录编辑公告的方式
     */
    public void reportCreateBulletin(EditBulletinWay way) {
        StatisticsReporter.reportEventProperty("create_bulletin", way.name(), createLidProperty());
    }

    /**
     * 记录创建公告（不区分方式）
     */
    public void reportBulletinCreated() {
        // Uses the same event name as reportCreateBulletin but a null label, so both calls count
        // under create_bulletin.
        StatisticsReporter.reportEventProperty("create_bulletin", null, createLidProperty());
    }

    /**
     * 记录发送连击礼物
     */
    public void reportSendQuotaComboGifts(int quota) {
        StatisticsReporter.reportEventProperty("send_quota_combo_gifts", String.valueOf(quota), createLidProperty());
    }

    /**
     * 记录在直播中时看到红包入口
     */
    public void reportSeeLuckyMoneyEntry(LiveStatus status) {
        StatisticsReporter.reportEventProperty("see_lucky_money_entry", status.name(), createLidProperty());
    }

    /**
     * 记录在直播中点击红包入口
     */
    public void reportClickLuckyMoneyEntry(LiveStatus status) {
        StatisticsReporter.reportEventProperty("click_lucky_money_entry", status.name(), createLidProperty());
    }

    /**
     * 记录发红包
     */
    public void reportSendLuckyMoney(double amount) {
        StatisticsReporter.reportEventDoubleProperty("send_lucky_money", null, amount, createLidProperty());
    }

    /**
     * 记录发红包成功
     */
    public void reportSendLuckyMoneySuccess(double amount) {
        StatisticsReporter.reportEventDoubleProperty("send_lucky_money_success", null, amount, createLidProperty());
    }

    /**
     * 记录发红包失败
     */
    public void reportSendLuckyMoneyFailure(double amount, int code) {
        // The label is the raw code, for example 500 gives "500".
        StatisticsReporter.reportEventDoubleProperty("send_lucky_money_failure",
                String.valueOf(code),
                amount,
                createLidProperty());
    }

    /**
     * 发送红包网络失败
     */
    public void reportSendLuckyMoneyHttpFailure(double amount, int code) {
        // Same event name as reportSendLuckyMoneyFailure, but the label is prefixed: 500 gives
        // "HTTP_500". The prefix keeps network failures apart from plain code failures.
        StatisticsReporter.reportEventDoubleProperty("send_lucky_money_failure",
                "HTTP_" + code,
                amount,
                createLidProperty());
    }

    /**
     * 记录接收红包
     */
    public void reportReceiveLuckyMoney(double amount, long senderUid) {
        Property property = createLidProperty();
        property.a("sender_uid", String.valueOf(senderUid));
        StatisticsReporter.reportEventDoubleProperty("receive_lucky_money", null, amount, property);
    }

    //进入直播间后点击观看连麦用户次数
    public void reportWatchLink(long linkUserUid) {
        // Reads the current lid from liveModel, the same way createLidProperty does, then adds the
        // linked user's uid as a string.
        Property property = createLiveProperty(liveModel.getLid());
        property.a("link_uid", String.valueOf(linkUserUid));
        StatisticsReporter.reportEventProperty("watch_link", null, property);
    }

    // 关注连麦用户次数
    public void reportFollowLinkUser(long linkUserUid) {
        Property property = createLiveProperty(liveModel.getLid());
        property.a("link_uid", String.valueOf(linkUserUid));
        StatisticsReporter.reportEventProperty("follow_link_user", null, property);
    }

    //触发游客首次观看直播统计
    public void setAnonymousFirstWatch(boolean anonymousFirstWatch) {
        // When set to true, the next reportEndWatchLive for the watched lid emits one
        // anonymous_first_watch_live event and clears this flag.
        this.anonymousFirstWatch = anonymousFirstWatch;
    }

    /**
     * 点击主播礼物面板一次
     */
    public void reportHostGiftPanelClick() {
        StatisticsReporter.reportEventProperty("host_gift_panel_click",null, createLidProperty());
    }

    public void reportToggleFlashLight(boolean on, FilterFrom from) {
        // The label joins the source and the state, for example ON_AIR with on = true gives
        // "ON_AIR_ON".
        StatisticsReporter.reportEventValue("toggle_flash_light", from.name() + "_" + (on ? "ON" : "OFF"));
    }

    public void reportSwitchCamera(int cameraId, FilterFrom from) {
        // Any cameraId other than CAMERA_FACING_FRONT is labelled BACK. For example, LINK with the
        // front camera gives "LINK_FRONT".
        StatisticsReporter.reportEventValue("switch_camera", from.name() + "_" + (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? "FRONT" : "BACK"));
    }

    public void reportToggleFilter(boolean on, FilterFrom from) {
        // Each toggle sends two events. Turning the filter off from PREPARE sends toggle_filter
        // with "PREPARE_OFF" and live_filter_off with "PREPARE".
        StatisticsReporter.reportEventValue("toggle_filter", from.name() + "_" + (on ? "ON" : "OFF"));
        // 独立统计美颜开关
        StatisticsReporter.reportEventValue("live_filter_" + (on ? "on" : "off"), from.name());
    }

    public void reportSelectHighVideoQuality() {
        // Both quality methods share the event name host_select_video_quality and differ only by
        // the label, HIGH or LOW.
        StatisticsReporter.reportEventValue("host_select_video_quality", "HIGH");
    }

    public void reportSelectLowVideoQuality() {
        StatisticsReporter.reportEventValue("host_select_video_quality", "LOW");
    }

    public void reportPrepareAd(String title) {
        // The ad events use a fresh Property that carries only the title, with no lid or host uid.
        Property property = new Property();
        property.a("title", title);
        StatisticsReporter.reportEventProperty("prepare_ad", null, property);
    }

    public void reportPrepareAdClicked(String title) {
        Property property = new Property();
        property.a("title", title);
        StatisticsReporter.reportEventProperty("prepare_ad_clicked", null, property);
    }

    public void markWatchHighLoss(String lid) {
        // A lid that does not match the watched live is ignored. The flag stays set until
        // WatchState.reset, which reportEndWatchLive calls after it has emitted watch_high_loss.
        if (watchState.isSameLive(lid)) {
            watchState.highLoss = true;
        }
    }

    public void startLink(String lid, long uid) {
        // Link time counts only after reportStartLive with the same lid. The uid is only logged
        // inside LiveState, so one open link is tracked at a time.
        if (liveState.isSameLive(lid)) {
            liveState.startLink(uid);
        }
    }

    public void endLink(String lid, long uid) {
        if (liveState.isSameLive(lid)) {
            // endLink returns 0 when no link is open, and otherwise the raw difference. Only a
            // positive value is reported here.
            long durationMillis = liveState.endLink(uid);
            if (durationMillis > 0) {
                // Minutes are truncated: 150,000 ms gives 2, and a link shorter than 60,000 ms is
                // reported as 0.
                StatisticsReporter.reportEventLongProperty("single_link_duration", null, toMinutes(durationMillis), createLiveProperty(lid));
            }
        }
    }

    public void reportSelectedToLink(String lid) {
        // Unlike createLidProperty, these link actions tag the event with the lid the caller
        // passes.
        StatisticsReporter.reportEventProperty("selected_to_link",null,createLiveProperty(lid));
    }

    public void reportCancelLink(String lid) {
        StatisticsReporter.reportEventProperty("live_cancel_link",null,createLiveProperty(lid));
    }

    public void reportKickLink(String lid) {
        StatisticsReporter.reportEventProperty("live_kick_link",null,createLiveProperty(lid));
    }

    public void reportCloseLiveLocation() {
        StatisticsReporter.reportEvent("live_close_location");
    }

    public void reportStartLiveTopic() {
        StatisticsReporter.reportEvent("start_live_topic");
    }

    public void reportClearScreen() {
        StatisticsReporter.reportEvent("clear_screen");
    }

    public void reportPraise(String lid, int count) {
        // count is passed as the event's numeric value, and the lid comes from the caller.
        Logger.info(TAG, "stat praise live, lid: %s, count: %s", lid, count);
        StatisticsReporter.reportEventLongProperty("live_praise", null, count, createLiveProperty(lid));
    }

    /**
     * 开始观看直播，并记录开始时间
     */
    public void reportStartWatchLive(String lid, WatchLiveFrom from, Boolean recommend, Boolean followed) {
        Logger.info(TAG, "stat start watch live: %s, from: %s", lid, from);
        // The same now value is reported as "time" and stored as the start, so it equals the
        // "start" that the end event later sends.
        long now = System.currentTimeMillis();
        Property property = createLiveProperty(lid);
        property.a("time", String.valueOf(now));
        property.a("from", from.name());
        property.a("is_recommend", StatisticsReporter.booleanToString(recommend));
        property.a("has_followed", StatisticsReporter.booleanToString(followed));
        // from.name() is the label. watchState.start then overwrites any unfinished watch without
        // reporting it, and it leaves highLoss unchanged.
        StatisticsReporter.reportEventProperty("start_watch_live", from.name(), property);

        // 保存开始时间
        watchState.start(lid, now, from, recommend, followed);
    }

    /**
     * 观众退出直播间/游客退出直播间，并上报观看时长
     */
    public void reportEndWatchLive(String lid) {
        Logger.info(TAG, "stat end watch live: %s", lid);
        long end = System.currentTimeMillis();
        // 事件所含的附加数据：直播ID、直播结束时间
        Property property = createLiveProperty(lid);
        // property always carries lid, host uid and end. The start and source fields are added
        // only when the lid matches the watched live.
        property.a("end", String.valueOf(end));

        // 只有结束的是正在观看的直播间时，才计算观看时长
        if (watchState.isSameLive(lid)) {
            // 事件所含的附加数据：直播开始时间
            property.a("start", String.valueOf(watchState.startTime));
            property.a("from", watchState.from.name());
            property.a("is_recommend", StatisticsReporter.booleanToString(watchState.isRecommend));
            property.a("has_followed", StatisticsReporter.booleanToString(watchState.hasFollowed));

            // 观看时长
            long durationMillis = end - watchState.startTime;
            // Division truncates toward zero, so -30,000 ms gives 0 and still counts as a normal
            // duration. The warning fires only when the clock went back by at least a full minute.
            long durationMinutes = toMinutes(durationMillis);
            if (durationMinutes < 0) {
                Logger.warn(TAG, "watch live duration is negative");
            }

            // durationProperty is separate from property, so the duration events carry the start
            // and source but not end.
            Property durationProperty = createLiveProperty(lid);
            durationProperty.a("start", String.valueOf(watchState.startTime));
            durationProperty.a("from", watchState.from.name());
            durationProperty.a("is_recommend", StatisticsReporter.booleanToString(watchState.isRecommend));
            durationProperty.a("has_followed", StatisticsReporter.booleanToString(watchState.hasFollowed));
            // For example, 45 minutes goes to watch_live_duration with value 45, while 3000
            // minutes goes to watch_live_duration_error.
            if (0 <= durationMinutes && durationMinutes < MAX_LIVE_DURATION_MINUTES) {
                StatisticsReporter.reportEventLongProperty("watch_live_duration", watchState.from.name(), durationMinutes, durationProperty);
            } else {
                StatisticsReporter.reportEventLongProperty("watch_live_duration_error", watchState.from.name(), durationMinutes, durationProperty);
            }

            // 判断播放质量差
            if (watchState.highLoss) {
                // The lid itself is the label.
                StatisticsReporter.reportEventValue("watch_high_loss", lid);
            }

            //游客第一次观看直播
            if (anonymousFirstWatch) {
                // This event is bounded in milliseconds but reports whole seconds: 90,500 ms gives
                // 90.
                if (0 <= durationMillis && durationMillis < MAX_TOTAL_LINK_DURATION_MILLIS) {
                    StatisticsReporter.reportEventLongProperty("anonymous_first_watch_live", watchState.from.name(), durationMillis / 1000, durationProperty);
                } else {
                    StatisticsReporter.reportEventLongProperty("anonymous_first_watch_live_error", watchState.from.name(), durationMillis / 1000, durationProperty);
                }
                // Cleared here so that one setAnonymousFirstWatch(true) produces at most one
                // report.
                anonymousFirstWatch = false;
            }

            // reset must come after every read of watchState. Reset nulls from, so any later
            // from.name() would throw NullPointerException.
            watchState.reset();
        }
        // end_watch_live is sent even when the lid did not match. Afterwards the lid key is paired
        // with null on HiidoSDK.
        StatisticsReporter.reportEventProperty("end_watch_live", null, property);

        // 清空 lid
        HiidoSDK.a().a("lid", (String) null);
    }

    /**
     * 记录直播结束时间
     */
    public void reportEndLive(String lid) {
        Logger.info(TAG, "stat end live: %s", lid);
        long end = System.currentTimeMillis();
        // 事件所含的附加数据：直播ID、直播结束时间
        Property property = createLiveProperty(lid);
        // As with watching, start and duration data are added only when lid matches the stored
        // hosted live.
        property.a("end", String.valueOf(end));

        // 只有结束的是主播正在直播的直播间时，才计算直播时长
        if (liveState.isSameLive(lid)) {
            // 事件所含的附加数据：直播开始时间
            property.a("start", String.valueOf(liveState.startTime));

            // 直播时长
            long durationMillis = end - liveState.startTime;
            // Truncates like the watch duration: 2,879 minutes and some seconds still counts as
            // normal, while 2,880 minutes goes to live_time_duration_error.
            long durationMinutes = toMinutes(durationMillis);
            if (durationMinutes < 0) {
                Logger.warn(TAG, "live duration is negative");
            }

            // Two separate properties are built: timeProperty receives the start time, while the
            // two link events share linkProperty, which carries only lid and host uid.
            Property timeProperty = createLiveProperty(lid);
            Property linkProperty = createLiveProperty(lid);
            // 附加开始时间
            timeProperty.a("start", String.valueOf(liveState.startTime));
            if (0 <= durationMinutes && durationMinutes < MAX_LIVE_DURATION_MINUTES) {
                StatisticsReporter.reportEventLongProperty("live_time_duration", null, durationMinutes, timeProperty);
            } else {
                StatisticsReporter.reportEventLongProperty("live_time_duration_error", null, durationMinutes, timeProperty);
            }

            // 记录连麦时长
            //有连麦
            boolean hasLink = liveState.linkCount > 0;
            // The label is hasLink when at least one link was recorded by endLink, and noLink
            // otherwise.
            String statSuffix = hasLink ? "hasLink" : "noLink";
            // Total link time is reported in raw milliseconds, not minutes. Links of 60,000 ms and
            // 30,000 ms give 90,000 with the label hasLink, followed by total_link_count 2.
            if (0 <= liveState.totalLinkDuration && liveState.totalLinkDuration < MAX_TOTAL_LINK_DURATION_MILLIS) {
                StatisticsReporter.reportEventLongProperty("total_link_duration", statSuffix, liveState.totalLinkDuration, linkProperty);
            } else {
                StatisticsReporter.reportEventLongProperty("total_link_duration_error", statSuffix, liveState.totalLinkDuration, linkProperty);
            }
            //总共连麦次数
            StatisticsReporter.reportEventLongProperty("total_link_count", statSuffix, liveState.linkCount, linkProperty);

            // Clears liveId as well, so later startLink or endLink calls for this lid are ignored
            // until the next reportStartLive.
            liveState.reset();
        }
        StatisticsReporter.reportEventProperty("end_live_time", null, property);
    }

    /**
     * 记录直播开始时间
     */
    public void reportStartLive(String lid) {
        Logger.info(TAG, "stat start live: %s", lid);
        long now = System.currentTimeMillis();
        Property property = createLiveProperty(lid);
        property.a("time", String.valueOf(now));
        StatisticsReporter.reportEventProperty("start_live_time", null, property);

        // 保存开始时间
        liveState.start(lid, now);
    }

    public void reportEnterLiveFromH5(String data) {
        Logger.info(TAG, "enter live from h5: %s", data);
        Property property = new Property();
        // The H5 data is passed unchanged, and no lid or host uid is attached.
        property.a("webData", data);
        StatisticsReporter.reportEventProperty("enter_live_h5", null, property);
    }

    //发送聊天消息
    public void reportSendChatMsg(String lid) {
        StatisticsReporter.reportEventProperty("send_chat_msg", null, createLiveProperty(lid));
    }

    //发送弹幕
    public void reportSendBullet(String lid) {
        StatisticsReporter.reportEventProperty("send_bullet", null, createLiveProperty(lid));
    }

    //粉丝亲密度
    public void reportLiveFansIntimacy(String lid) {
        StatisticsReporter.reportEventProperty("live_fans_intimacy", null, createLiveProperty(lid));
    }

    //点击礼物入口
    public void reportClickGiftEntrance(String lid) {
        StatisticsReporter.reportEventProperty("click_gift_entrance", null, createLiveProperty(lid));
    }

    //贵宾送礼
    public void reportHonoredGuestSendGift(String lid) {
        StatisticsReporter.reportEventProperty("honored_guest_send_gift", null, createLiveProperty(lid));
    }

    /**
     * 【直播间】打开个人infocard
     */
    public void reportUserInfoCardClicked(String lid, String from) {
        // The caller's from string is the label.
        StatisticsReporter.reportEventProperty("user_info_card_clicked", from, createLiveProperty(lid));
    }

    /**
     * 【直播间】个人infocard中关注用户
     */
    public void reportUserInfoCardFollowed(String lid) {
        StatisticsReporter.reportEventProperty("user_info_card_followed", null, createLiveProperty(lid));
    }

    // 点击举手（申请连麦）
    public void reportClickHandsUp(String lid) {
        StatisticsReporter.reportEventProperty("click_hands_up", null, createLiveProperty(lid));
    }

    // 取消举手
    public void reportCancelHandsUp(String lid) {
        StatisticsReporter.reportEventProperty("cancel_hands_up", null, createLiveProperty(lid));
    }

    // 主播点击连麦列表
    public void reportAnchorClickConnectList(String lid) {
        StatisticsReporter.reportEventProperty("anchor_click_connect_list", null, createLiveProperty(lid));
    }

    // 连麦时点击用户头像
    public void reportClickConnectAvatar(String lid, int userScore, int ranking) {
        Property property = createLiveProperty(lid);
        // The score and rank are passed as ints, not turned into strings as the uids are.
        property.a("score", userScore);
        property.a("fans_rank", ranking);
        StatisticsReporter.reportEventProperty("click_connect_avatar", null, property);
    }

    // 观众点击“去连麦”时，自已选择的位置
    public void reportAudienceSelectedPos(String lid, int rank, int handsUpNum) {
        Property property = createLiveProperty(lid);
        property.a("rank", rank);
        property.a("hands_up_num", handsUpNum);
        StatisticsReporter.reportEventProperty("audience_selected_pos", null, property);
    }

    // 直播结束后点击关注按钮
    public void reportClickFollowBtnWhenLiveEnd() {
        Property property = new Property();
        // Carries only the host uid from liveModel, with no lid.
        property.a("anchor_uid", String.valueOf(liveModel.getHostUid()));
        StatisticsReporter.reportEventProperty("click_follow_btn_when_live_end", null, property);
    }

    /**
     * 记录 永久禁止某个用户聊天
     */
    public void reportForbiddenTalkForever(String lid) {
        StatisticsReporter.reportEventProperty("forbidden_talk_forever", null, createLiveProperty(lid));
    }

    /**
     * APP内部推送弹出提示框统计
     *
     * @param sourceStoreLabel 推送来源
     * @param anchorUid        主播ID
     */
    public void reportAppInnerPushAppear(String sourceStoreLabel, long anchorUid) {
        Property property = new Property();
        property.a("anchor_uid", String.valueOf(anchorUid));
        // The push source is the label and the anchor uid goes into the property.
        StatisticsReporter.reportEventProperty("app_inner_push_appear", sourceStoreLabel, property);
    }

    /**
     * APP内部推送点击进入直播间统计
     *
     * @param sourceStoreLabel 推送来源
     * @param anchorUid        主播ID
     */
    public void reportAppInnerPushClick(String sourceStoreLabel, long anchorUid) {
        Property property = new Property();
        property.a("anchor_uid", String.valueOf(anchorUid));
        StatisticsReporter.reportEventProperty("app_inner_push_click", sourceStoreLabel, property);
    }

    /**
     * 记录 单次禁止某个用户聊天
     */
    public void reportForbiddenTalkOnce(String lid) {
        StatisticsReporter.reportEventProperty("forbidden_talk_once", null, createLiveProperty(lid));
    }

    /**
     * 接收关注的主播开播推送（app内部）
     */
    public void reportLivePushReceived(long anchorId) {
        Property property = new Property();
        property.a("anchor_uid", String.valueOf(anchorId));
        StatisticsReporter.reportEventProperty("live_push_received", null, property);
    }

    /**
     * 点击关注的主播开播推送（app内部）
     */
    public void reportLivePushClicked(long clickedUid, long anchorUid) {
        Property property = new Property();
        property.a("anchor_uid", String.valueOf(anchorUid));
        property.a("clicked_uid", String.valueOf(clickedUid));
        StatisticsReporter.reportEventProperty("live_push_clicked", null, property);
    }

    /**
     * 接收系统推送（app内部）
     */
    public void reportSystemLivePushReceived(String id, long anchorUid, String text) {
        Property property = new Property();
        property.a("anchor_uid", String.valueOf(anchorUid));
        property.a("text", text);
        // The time is a string formatted by TimeFormatter, not the raw millis that the start and
        // end events use.
        property.a("time", TimeFormatter.formatDateTime(System.currentTimeMillis()));
        StatisticsReporter.reportEventProperty("system_live_push_received", id, property);
    }

    /**
     * 点击系统推送进入直播间（app内部）
     */
    public void reportSystemLivePushClicked(String id, long anchorUid, String text) {
        Property property = new Property();
        property.a("anchor_uid", String.valueOf(anchorUid));
        property.a("text", text);
        property.a("time", TimeFormatter.formatDateTime(System.currentTimeMillis()));
        StatisticsReporter.reportEventProperty("system_live_push_clicked", id, property);
    }

    /**
     * 接收直播推送统计
     * is_open 是否开启推送true:开启；false:关闭
     */
    public void reportReceiveLivePush(long idolId, boolean is_open) {
        Property property = new Property();
        property.a("idol_id", Long.toString(idolId));
        // The label is the literal "开启" when is_open is true and "关闭" otherwise.
        StatisticsReporter.reportEventProperty("receive_live_push", is_open ? "开启" : "关闭", property);
    }

    /**
     * 取消挖人
     */
    public void reportCancelTalentScout() {
        StatisticsReporter.reportEvent("cancel_talent_scout");
    }

    /**
     * 点击挖人链接
     */
    public void reportClickTalentScoutLink() {
        StatisticsReporter.reportEvent("click_talent_scout_link");
    }

    /**
     * 默认关闭挖人
     */
    public void reportDefaultCancelTalentScout() {
        StatisticsReporter.reportEvent("default_cancel_talent_scout");
    }

    public void reportClickRookieAnchorGuide() {
        StatisticsReporter.reportEvent("click_rookie_anchor_guide");
    }

    public void reportEnterTopicInPrepareLive(String topic) {
        Property property = new Property();
        property.a("topic", topic);
        StatisticsReporter.reportEventProperty("enter_topic_in_prepare_live", null, property);
    }

    public void reportStartLiveWithOfficialTopic(String topic) {
        StatisticsReporter.reportEventValue("start_live_with_official_topic",topic);
    }

    public void reportShareBeforeLive(int userConfigType) {
        // No property at all is passed, so this event carries no lid or host uid. The config type
        // is the numeric value.
        StatisticsReporter.reportEventLongProperty("share_before_live", null,userConfigType, null);
    }

    public void reportShareBeforeLiveSuccess(int userConfigType) {
        StatisticsReporter.reportEventLongProperty("share_before_live_success", null,userConfigType, null);
    }

    public void reportHostClickShareInLive() {
        StatisticsReporter.reportEventProperty("host_click_share_in_live", null, createLidProperty());
    }

    public void reportLinkUserClickShareInLive() {
        StatisticsReporter.reportEventProperty("link_user_click_share_in_live", null, createLidProperty());
    }

    private String shareChannelName(@ShareChannel int platform) {
        // Compares against the seven channel constants in order, and any other int gives
        // "UNKNOWN". For example, QQ_ZONE (8) gives "QQ_ZONE", while 3 gives "UNKNOWN".
        return platform == LiveStatHelper.WEIBO_WEB ? "WEIBO_WEB"
                : platform == LiveStatHelper.WEIBO_CLIENT ? "WEIBO_CLIENT"
                : platform == LiveStatHelper.WECHAT ? "WECHAT"
                : platform == LiveStatHelper.WECHAT_FRIEND ? "WECHAT_FRIEND"
                : platform == LiveStatHelper.QQ ? "QQ"
                : platform == LiveStatHelper.QQ_ZONE ? "QQ_ZONE"
                : platform == LiveStatHelper.ME ? "ME"
                : "UNKNOWN";
    }

    public void reportHostShareInLive(@ShareChannel int platform) {
        // The four share methods label their event with shareChannelName(platform) and tag it with
        // the current lid.
        StatisticsReporter.reportEventProperty("host_share_in_live", shareChannelName(platform), createLidProperty());
    }

    public void reportHostShareInLiveSuccess(@ShareChannel int platform) {
        StatisticsReporter.reportEventProperty("host_share_in_live_success", shareChannelName(platform), createLidProperty());
    }

    public void reportLinkUserShareInLive(@ShareChannel int platform) {
        StatisticsReporter.reportEventProperty("link_user_share_in_live", shareChannelName(platform), createLidProperty());
    }

    public void reportLinkUserShareInLiveSuccess(@ShareChannel int platform) {
        StatisticsReporter.reportEventProperty("link_user_share_in_live_success", shareChannelName(platform), createLidProperty());
    }

    public void reportUploadPhoto(String url) {
        Property property = new Property();
        property.a("url", url);
        StatisticsReporter.reportEventProperty("upload_photo", null, property);
    }

    public void reportDeletePhoto(String url) {
        Property property = new Property();
        property.a("url", url);
        StatisticsReporter.reportEventProperty("delete_photo", null, property);
    }

    public void reportSeeSurprisePhoto(@SurpriseSource String sourceLabel, String url) {
        // The caller-supplied source label is used as given, and the photo url is added next to
        // the current lid.
        Property property = createLidProperty();
        property.a("url", url);
        StatisticsReporter.reportEventProperty("see_surprise_photo", sourceLabel, property);
    }

    public void reportSeeSurpriseEntry(@SurpriseSource String sourceLabel) {
        StatisticsReporter.reportEventProperty("see_surprise_entry", sourceLabel, createLidProperty());
    }

    public void reportClickSurpriseEntry(@SurpriseSource String sourceLabel) {
        StatisticsReporter.reportEventProperty("click_surprise_entry", sourceLabel, createLidProperty());
    }

    public void reportCancelFollowAfterSurprisePhoto(String url) {
        Property property = createLidProperty();
        property.a("url", url);
        StatisticsReporter.reportEventProperty("cancel_follow_after_surprise_photo", null, property);
    }

    /**
     * 添加房管员
     *
     * @param userId 被添加的用户id
     */
    public void reportAddManager(long userId) {
        Property property = createLidProperty();
        property.a("manager_uid", String.valueOf(userId));
        StatisticsReporter.reportEventProperty("add_manager", null, property);
    }

    /**
     * 移除房管员
     *
     * @param role   移除操作的来源
     * @param userId 被移除用户的id
     */
    public void reportRemoveManager(@ManagerRole String role, long userId) {
        Property property = createLidProperty();
        property.a("manager_uid", String.valueOf(userId));
        // The role string is the label, and the removed user's uid is stored as a string.
        StatisticsReporter.reportEventProperty("remove_manager", role, property);
    }

    /**
     * 点击"房管员"按钮
     */
    public void reportClickManagerButton() {
        StatisticsReporter.reportEventProperty("click_manager_button", null, createLidProperty());
    }

    /**
     * 禁言
     */
    public void reportForbidChat(long userId) {
        Property property = createLidProperty();
        property.a("target_uid", String.valueOf(userId));
        StatisticsReporter.reportEventProperty("forbid_chat", null, property);
    }

    // 创建包含当前直播ID的属性
    private Property createLidProperty() {
        // Reads the live ID at call time, so events fired when no live is set carry whatever
        // getLid returns then.
        return createLiveProperty(liveModel.getLid());
    }

    private Property createLiveProperty(String lid) {
        // A new Property is built on every call, so fields that one caller adds never appear in
        // another event.
        Property property = new Property();
        property.a("lid", lid);
        property.a("anchor_uid", String.valueOf(liveModel.getHostUid()));
        return property;
    }

    private long toMinutes(long durationMillis) {
        // Integer division truncates toward zero, for example 119,999 gives 1 and -59,999 gives 0.
        return durationMillis / 60000;
    }

    /**
     * 直播的状态
     */
    public enum LiveStatus implements Serializable {
        // 主播
        HOST,
        // 连麦用户
        LINK_USER,
        // 观众用户
        AUDIENCE
    }

    public enum ShowHostConsoleWay {
        // 通过点击按钮
        CLICK,
        // 通过滑动
        FLING
    }

    /**
     * Constant names are sent as labels and property values, so renaming one changes the reported
     * data.
     */
    public enum WatchLiveFrom implements Serializable {
        INNER_NOTICE,   // 直播内部通知列表
        FLING,          // 滑动进入直播
        MAIN_TOP_A,     // 主界面列表A位
        MAIN_TOP_B,     // 主界面列表B位
        MAIN_TOP_C,     // 主界面列表C位
        MAIN_HOT,       // 主界面热门推荐
        MAIN_FOLLOW,    // 主界面关注列表
        MAIN_DISCOVER,  // 主界面发现栏直播列表
        MAIN_PROGRAM,   // 主界面节目列表
        SYSTEM_NOTICE,  // 系统推送通知
        INFO_CARD,      // 个人信息卡
        TOPIC_LIST,     // 话题详情界面
        YY_EMULATOR,    // 轻直播观看
        H5,             // H5页面
        OTHERS_ACTIVITY,// 其他活动界面
        AD_DIALOG,      // 广告弹窗
        PLUGIN_XIAOMI,  // 小米插件
    }

    // 编辑公告的方式
    public enum EditBulletinWay {
        // 点击面板的按钮
        CLICK_PANEL_BUTTON,
        // 长按文字
        LONG_CLICK_TEXT
    }

    /**
     * Names are joined into labels such as "PREPARE_ON", so renaming a constant changes those
     * labels.
     */
    public enum FilterFrom implements Serializable {
        // 开播准备界面
        PREPARE,
        // 开播中界面（不含连麦）
        ON_AIR,
        // 连麦中
        LINK,
    }

    /**
     * These annotations declare no elements and are only placed on the String and int parameters
     * of report methods.
     */
    public @interface ManagerRole {
    }

    public @interface SurpriseSource {
    }

    public @interface ShareChannel {
    }

    public static final String FOLLOW = "FOLLOW";
    public static final String MANAGER_LIST = "MANAGER_LIST";
    public static final String INFO_CARD = "INFO_CARD";
    public static final String SHARE = "SHARE";


    /* 分享渠道 */
    public static final int WEIBO_WEB = 2;
    /**
     * shareChannelName compares against these ints, so changing one changes which label an
     * incoming int yields.
     */
    public static final int WEIBO_CLIENT = 7;
    public static final int WECHAT = 5;
    public static final int WECHAT_FRIEND = 200;
    public static final int QQ = 6;
    public static final int QQ_ZONE = 8;
    public static final int ME = 199999;

    /**
     * Holds the state of one hosted live, from reportStartLive to reportEndLive, including the
     * link time added by endLink.
     */
    static class LiveState {
        // 开始的直播间ID
        String liveId;
        // 开始时间
        long startTime;
        //总共连麦时长
        long totalLinkDuration;
        //开始连麦时瞬间
        long linkStartTime;
        //开启连麦次数
        int linkCount;

        /**
         * 开始直播
         */
        void start(String lid, long now) {
            liveId = lid;
            startTime = now;
        }

        /**
         * 开始连麦
         */
        void startLink(long userId) {
            Logger.info(TAG, "start link: %d", userId);
            // A second startLink before endLink overwrites this time, so only the latest open link
            // is measured.
            linkStartTime = System.currentTimeMillis();
        }

        /**
         * 结束连麦
         */
        long endLink(long userId) {
            // With linkStartTime 0 this returns 0 and records nothing. A link started at 1,000 and
            // ended at 61,000 adds 60,000, increments linkCount and clears linkStartTime. A zero
            // or negative difference leaves linkStartTime set.
            long duration = linkStartTime == 0 ? 0 : System.currentTimeMillis() - linkStartTime;
            Logger.info(TAG, "end link: %d, %d", userId, duration);
            if (linkStartTime != 0 && duration > 0) {
                totalLinkDuration += duration;
                linkStartTime = 0;
                linkCount++;
            }
            // The raw difference, or 0 when no link is open, is returned whether or not it was added to the totals.
            return duration;
        }

        /**
         * 是相同的直播间
         */
        boolean isSameLive(String lid) {
            // A null lid is rejected before comparing. The comparison with the stored liveId is
            // left to TextHelper.isSameString.
            return lid != null && TextHelper.isSameString(liveId, lid);
        }

        /**
         * 重置
         */
        void reset() {
            // Clearing linkStartTime too means a link still open at the end of the live is
            // dropped, not counted into the next one.
            liveId = null;
            startTime = 0;
            totalLinkDuration = 0;
            linkCount = 0;
            linkStartTime = 0;
        }
    }

    /**
     * Holds the state of one watched live, from reportStartWatchLive to reportEndWatchLive.
     */
    static class WatchState {
        // 开始的直播间ID
        String liveId;
        // 开始时间
        long startTime;
        WatchLiveFrom from;
        /**
         * These are boxed so that null can pass through to StatisticsReporter.booleanToString.
         */
        Boolean isRecommend, hasFollowed;
        //播放质量很差
        boolean highLoss = false;

        /**
         * 开始观看直播
         */
        void start(String lid, long now, WatchLiveFrom from, Boolean isRecommend, Boolean hasFollowed) {
            // highLoss is not touched here. Only reset clears it.
            liveId = lid;
            startTime = now;
            this.from = from;
            this.isRecommend = isRecommend;
            this.hasFollowed = hasFollowed;
        }

        /**
         * 是相同的直播间
         */
        boolean isSameLive(String lid) {
            // Same rule as LiveState.isSameLive: a null lid never matches.
            return lid != null && TextHelper.isSameString(liveId, lid);
        }

        /**
         * 重置
         */
        void reset() {
            liveId = null;
            from = null;
            startTime = 0;
            this.from = null;
            isRecommend = null;
            hasFollowed = null;
            // Clearing highLoss means the next watch starts with no watch_high_loss pending.
            highLoss = false;
        }
    }

}
