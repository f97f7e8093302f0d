/*
 * Singleton enum that reports app analytics events, mostly through StatisticsReporter and in one
 * case directly through HiidoSDK. It also times an anonymous first use: setAnonymousStartMillis
 * starts the clock, and endAnonymousFirstUse reports the duration in seconds and then clears it.
 * As an AppStatus listener, it posts a 30-second end task when the app goes to background and
 * cancels that task on foreground. The whole anonymous state is one start time, where 0 means no
 * anonymous use is running.
 */
package com.yy.ourtimes.statistics;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.l;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.live.AppStatus;

import java.io.Serializable;

public enum CommonStatHelper implements AppStatus.AppStatusListener {
    INSTANCE;

    /**
     * Created lazily on the main looper by ensureHandler, so postDelayed and removeCallbacks
     * always act on the same message queue.
     */
    private Handler handler;

    /**
     * A single shared Runnable instance, so removeCallbacks in onAppForeground cancels exactly the
     * task that onAppBackground posted.
     */
    private Runnable backgroundTimeoutTask = new EndFirstAnonymousUseTask(this);

    @Override
    public void onAppForeground() {
        // Returning to the foreground within 30 seconds cancels the pending end; once anonymous
        // use has ended, this method does nothing.
        if (isAnonymousUse()) {
            ensureHandler();
            handler.removeCallbacks(backgroundTimeoutTask);
        }
    }

    @Override
    public void onAppBackground() {
        if (isAnonymousUse()) {
            ensureHandler();
            // ends the anonymous first use if the app stays in background for 30 seconds
            handler.postDelayed(backgroundTimeoutTask, 30000L);
        }
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public enum EndFirstAnonymousUseReason implements Serializable {
        LOGIN, BACKGROUND
    }

    /**
     * Reports the elapsed whole seconds under the reason's name; for example, a start of 10000 ms
     * and a current time of 75500 ms give 65 s, because integer division truncates. Resetting the
     * start to 0 and removing this listener turn later calls and later status callbacks into
     * no-ops.
     */
    public void endAnonymousFirstUse(EndFirstAnonymousUseReason reason) {
        if (isAnonymousUse()) {
            long durationSec = (System.currentTimeMillis() - anonymousStartMillis) / 1000;
            StatisticsReporter.reportEventLong("anonymous_first_use", reason.name(), durationSec);
            anonymousStartMillis = 0;
            AppStatus.INSTANCE.removeListener(this);
        }
    }

    /**
     * 0 means no anonymous use is running; any other value is a start time in epoch milliseconds,
     * because it is subtracted from System.currentTimeMillis.
     */
    private long anonymousStartMillis;
    private boolean isAnonymousUse() {
        return anonymousStartMillis != 0;
    }

    public static final String INFO_CARD = "INFO_CARD";
    public static final String FOLLOW_LIST = "FOLLOW_LIST";
    public static final String INFO_PAGE = "INFO_PAGE";

    public void recommendClicked(LiveItem item) {
        sendRecommendEvent(item, "click");
    }

    public void recommendViewed(LiveItem item) {
        sendRecommendEvent(item, "view");
    }

    /**
     * Sends the recomclick event straight through HiidoSDK rather than StatisticsReporter. When
     * the item has no gxh data, every recommendation field is filled with a -1 placeholder, and
     * type becomes "follow" if the item is already followed.
     */
    private void sendRecommendEvent(LiveItem item, String actType) {
        l liveProperty = new l();
        liveProperty.a("appid", "1000");
        liveProperty.a("aid", item.uid);
        liveProperty.a("sex", item.sex);
        liveProperty.a("uid", com.yy.android.independentlogin.LoginSessionManager.getInstance().getUid());
        liveProperty.a("acttype", actType);

        if (item.gxh != null) {
            liveProperty.a("rtime", item.gxh.time);
            liveProperty.a("token", item.gxh.token);
            liveProperty.a("lid", item.gxh.lid);
            liveProperty.a("type", item.gxh.type);
            liveProperty.a("reason", item.gxh.reason);
            liveProperty.a("stid", item.gxh.stid);
            liveProperty.a("bscore", item.gxh.bscore);
            liveProperty.a("bsscore", item.gxh.bsscore);
            liveProperty.a("cpc", item.gxh.cpc);
            liveProperty.a("signature", item.gxh.signature);
        } else {
            liveProperty.a("rtime", -1);
            liveProperty.a("token", "-1");
            liveProperty.a("lid", -1);
            liveProperty.a("type", item.hasFollowed ? "follow" : "-1");
            liveProperty.a("reason", "-1");
            liveProperty.a("stid", "-1");
            liveProperty.a("bscore", "-1");
            liveProperty.a("bsscore", "-1");
            liveProperty.a("cpc", "-1");
            liveProperty.a("signature", "-1");
        }

        HiidoSDK.a().a("recomclick", liveProperty, true);
    }

    public enum FollowFrom implements Serializable {
        HOST_LIVE_CARD,
        INFO_CARD_DIALOG,
        LIVE_END,
        DISCOVER_FEED,
        LOOK_UP_FRIENDS,
        RANK_LIST,
        SEARCH_USER,
        OTHER_USER_INFO_ACTIVITY,
        FOLLOW_FEED,
        FANS_LIST,
        FOLLOW_LIST
    }

    public enum ClickIncomeAdvertisementFrom {
        GIFT_PANEL,
        RECHARGE_ACTIVITY,
        MYSELF_USER_INFO
    }

    public enum LiveFeedFrom {
        MAIN_TOP_A,
        MAIN_TOP_B,
        MAIN_TOP_C,
        MAIN_HOT,
        MAIN_FOLLOW,
        MAIN_DISCOVER
    }

    /**
     * The anchor uid is sent as a string property, and the source enum's name is used as the event
     * label; onCancelFollow mirrors this under cancel_follow.
     */
    public void onFollow(@NonNull FollowFrom from, long anchorUid) {
        Property property = new Property();
        property.a("target_uid", String.valueOf(anchorUid));
        StatisticsReporter.reportEventProperty("follow", from.name(), property);
    }

    public void onCancelFollow(@NonNull FollowFrom from, long anchorUid) {
        Property property = new Property();
        property.a("target_uid", String.valueOf(anchorUid));
        StatisticsReporter.reportEventProperty("cancel_follow", from.name(), property);
    }

    /**
     * A non-zero value starts anonymous-use tracking; passing 0 stops it without reporting
     * anything.
     */
    public void setAnonymousStartMillis(long anonymousStartMillis) {
        this.anonymousStartMillis = anonymousStartMillis;
    }

    public void reportSystemH5PushReceived(String title, String url) {
        Property property = new Property();
        property.a("text", title);
        property.a("url", url);
        property.a("time", String.valueOf(System.currentTimeMillis()));
        // The URL serves both as the event label and as a property; time is the current epoch
        // milliseconds written as a string.
        StatisticsReporter.reportEventProperty("system_h5_push_received", url, property);
    }

    public void reportSystemH5PushClicked(String title, String url) {
        Property property = new Property();
        property.a("text", title);
        property.a("url", url);
        property.a("time", String.valueOf(System.currentTimeMillis()));
        StatisticsReporter.reportEventProperty("system_h5_push_clicked", url, property);
    }

    /**
     * The topic is the event label; unlike the H5 push reports, no url property is sent.
     */
    public void reportSystemTopicPushReceived(String text, String topic) {
        Property property = new Property();
        property.a("text", text);
        property.a("time", String.valueOf(System.currentTimeMillis()));
        StatisticsReporter.reportEventProperty("system_topic_push_received", topic, property);
    }

    public void reportSystemTopicPushClicked(String text, String topic) {
        Property property = new Property();
        property.a("text", text);
        property.a("time", String.valueOf(System.currentTimeMillis()));
        StatisticsReporter.reportEventProperty("system_topic_push_clicked", topic, property);
    }

    /**
     * Unlike reportLiveClicked, this sends real is_recommend and has_followed values.
     */
    public void reportLiveExposed(String lid, long anchorUid, LiveFeedFrom from, boolean isRecommend, boolean hasFollowed) {
        StatisticsReporter.reportEventProperty("live_exposed", from.name(), buildLivePropertyWithFlags(lid, anchorUid, isRecommend, hasFollowed));
    }

    public void reportLiveClicked(String lid, long anchorUid, LiveFeedFrom from) {
        StatisticsReporter.reportEventProperty("live_clicked", from.name(), buildLiveProperty(lid, anchorUid));
    }

    /**
     * anchorUid is not sent; only the follow event with the DISCOVER_FEED label is reported.
     */
    public void reportFollowDiscoverFeed(long anchorUid) {
        StatisticsReporter.reportEventValue("follow", FollowFrom.DISCOVER_FEED.name());
    }

    public void reportLiveClickedDetailed(String lid, long anchorUid, CommonStatHelper.LiveFeedFrom from, boolean isRecommend, boolean hasFollowed) {
        StatisticsReporter.reportEventProperty("live_clicked", from.name(), buildLivePropertyWithFlags(lid, anchorUid, isRecommend, hasFollowed));
    }

    /**
     * Passes null for both flags, so is_recommend and has_followed carry whatever
     * StatisticsReporter.booleanToString returns for null.
     */
    private Property buildLiveProperty(String lid, long anchorUid) {
        return buildLivePropertyWithFlags(lid, anchorUid, null, null);
    }

    /**
     * The Boolean parameters are boxed so that callers can pass null for unknown flags; the anchor
     * uid is stringified, so 42 becomes "42".
     */
    private Property buildLivePropertyWithFlags(String lid, long anchorUid, Boolean isRecommend, Boolean hasFollowed) {
        Property property = new Property();
        property.a("lid", lid);
        property.a("anchor_uid", String.valueOf(anchorUid));
        property.a("is_recommend", StatisticsReporter.booleanToString(isRecommend));
        property.a("has_followed", StatisticsReporter.booleanToString(hasFollowed));
        return property;
    }

    public void reportVisitRechargeActivity() {
        StatisticsReporter.reportEvent("visit_recharge_activity");
    }

    public void reportClickIncomeAdvertisement(CommonStatHelper.ClickIncomeAdvertisementFrom from) {
        StatisticsReporter.reportEventValue("click_income_advertisement", from.name());
    }

    /**
     * The on flag chooses the event name (true gives switch_push_on, false gives switch_push_off),
     * and the push source string is used as the label.
     */
    public void reportPushSwitch(@PushSource String event, boolean on, long anchorUid) {
        String message = on ? "switch_push_on" : "switch_push_off";
        Property property = new Property();
        property.a("anchor_uid", String.valueOf(anchorUid));
        StatisticsReporter.reportEventProperty(message, event, property);
    }

    /**
     * Marker annotation with no members or target, used only to label the event parameter of
     * reportPushSwitch.
     */
    public @interface PushSource {
    }

    /**
     * The topic name itself is the event value; reportClickTopicLive follows the same pattern.
     */
    public void reportVisitTopic(String topicName) {
        StatisticsReporter.reportEventValue("visit_topic", topicName);
    }

    public void reportClickTopicLive(String topicName) {
        StatisticsReporter.reportEventValue("click_topic_live", topicName);
    }

    public void reportClickUploadContacts() {
        StatisticsReporter.reportEvent("click_upload_contacts");
    }

    public void reportClickWeiboBinding() {
        StatisticsReporter.reportEvent("click_weibo_binding");
    }

}
