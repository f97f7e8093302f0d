/*
 * Handles push notifications delivered by the httpproxy SDK. onNotificationArrived decides whether
 * to post a system notification, and onNotificationClicked routes a tap by the payload's dataType.
 * Both paths parse the same "payload" field, which may hold either a nested object or a string
 * containing JSON. If no activity is in the task, the click path hands the details to MainActivity
 * as intent extras; otherwise it opens the target screen directly. Follow-start notices that carry
 * a lid first refresh the idol's live data, and then reach startFollowNotice through
 * LiveShowSuccessAction or LiveShowErrorAction.
 */
package com.yy.ourtimes.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.service.NotificationData;
import com.yy.httpproxy.service.NotificationReceiver;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 调起系统发通知，sdk相关的逻辑
 */
public class YYNotificationReceiver extends NotificationReceiver {

    private static final String TAG = "YYNotificationReceiver";
    @InjectBean
    private Context context;

    @InjectBean
    private LoginModel loginModel;
    @InjectBean
    private LiveModel liveModel;
    @InjectBean
    private UserModel userModel;
    @InjectBean
    private NoticeModel appModel;

    /**
     * Reassigned on every shown notification in onNotificationArrived, and read only there.
     */
    private NotificationManager notificationManager;

    /**
     * One parser is reused for both the outer data and the inner payload.
     */
    private final JsonParser jsonParser = new JsonParser();

    public YYNotificationReceiver() {
        // Fills the @InjectBean fields. Without this, loginModel would be null, and the first
        // click would throw before reaching the try block.
        DI.inject(this);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onNotificationClicked(Context context, NotificationData notificationData) {

        // This check sits outside the try block. A user who is not logged in goes to
        // WXEntryActivity and the payload is never parsed.
        if (!loginModel.isLoggedIn()){
            WXEntryActivity.launchNewTask(context);
            return;
        }

        Logger.info(TAG, "onNotificationClicked 22 " + notificationData.id + " values " + notificationData.data);

        try {
            // 获取json对象
            JsonElement jsonElement = jsonParser.parse(notificationData.data).getAsJsonObject
                    ().get("payload");
            // The payload may be an embedded object, which is re-serialized, or a string, which is
            // unwrapped. For example, {"payload":"{\"dataType\":\"s_act\"}"} yields the inner
            // text. A missing payload makes getAsString throw, and the catch below logs it.
            String notificationInfo = jsonElement instanceof JsonObject ? jsonElement.toString() : jsonElement.getAsString();

            JsonObject jsonObject = jsonParser.parse(notificationInfo).getAsJsonObject();
            String dataType = jsonObject.get("dataType").getAsString();

            // This intent is used only by branches that start MainActivity, and dataType tells
            // that activity which extras to expect.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("dataType", dataType);

            // 首页推荐
            if (NoticeConstants.NoticeType.s_recommend.toString().equals
                    (dataType)) {

                //  正在直播，忽略首页推荐的通知
                if (appModel.isEnabled() && !liveModel.isLiveValid()) {

                    // An empty activity task means the app is not running, so the lid travels as
                    // an extra to MainActivity. Otherwise WatchLiveActivity opens directly with
                    // clear-top.
                    if (MyApplication.getActivityTask().size() == 0) { // 启动应用
                        intent.putExtra("EXTRA_LID", jsonObject.get("lid").getAsString());
                        startMainActivity(context, intent);
                    } else { // 后台运行
                        WatchLiveActivity.startClearTop(context, WatchLiveInfo.onlyFidToWatchLiveInfo(jsonObject.get("lid").getAsString()),
                                LiveStatHelper.WatchLiveFrom.SYSTEM_NOTICE);
                    }
                }
            }

            // 活动，opUrl
            else if (NoticeConstants.NoticeType.s_act.toString()
                    .equals(dataType)) {
                // Same launch rule applied to opUrl: MainActivity receives the url and an empty
                // title, or a web view opens in a new task.
                if (MyApplication.getActivityTask().size() == 0) {
                    intent.putExtra("title", "");
                    intent.putExtra("url", jsonObject.get("opUrl").getAsString());
                    startMainActivity(context, intent);
                } else {
                    WebViewActivity.startNewTask(context, jsonObject.get("opUrl").getAsString(), "");
                }
            }

            // 简短的web标题， opUrl
            else if (NoticeConstants.NoticeType.s_op_bc.toString()
                    .equals(dataType)) {
                // The click is reported before routing, so a missing opUrl throws here and nothing
                // opens.
                CommonStatHelper.INSTANCE.reportSystemH5PushClicked(notificationData.content, jsonObject.get("opUrl").getAsString());
                if (MyApplication.getActivityTask().size() == 0) {
                    intent.putExtra("title", "");
                    intent.putExtra("url", jsonObject.get("opUrl").getAsString());
                    startMainActivity(context, intent);
                } else {
                    WebViewActivity.startNewTask(context, jsonObject.get("opUrl").getAsString(), "");
                }
            }

        /*成就话题详情 s_op_topic
        * topic 话题id，
        * */
            else if (NoticeConstants.NoticeType.s_op_topic.toString()
                    .equals(dataType)) {
                // The topic id is reported, then either passed to MainActivity or opened directly
                // in a new task.
                CommonStatHelper.INSTANCE.reportSystemTopicPushClicked(notificationData.content, jsonObject.get("topic").getAsString());
                if (MyApplication.getActivityTask().size() == 0) {
                    intent.putExtra("messageTopic", jsonObject.get("topic").getAsString());
                    startMainActivity(context, intent);
                } else {
                    FeedTopicActivity.startNewTask(context, jsonObject.get("topic").getAsString());
                }
            }

            // 关注开播通知
            else if (NoticeConstants.NoticeType.f_ls_start.toString()
                    .equals(dataType)
                    || NoticeConstants.NoticeType.f_jls_start.toString().equals(dataType)) {

                // 正在直播，忽略关注开播通知
                if (appModel.isEnabled() && !liveModel.isLiveValid()) {

                    // The whole payload is deserialized into FollowNoticeInfo, including dataType,
                    // lid and idol uid.
                    FollowNoticeInfo followNoticeInfo = GsonHelper.fromJson(jsonObject.toString(), FollowNoticeInfo.class);

                    if (NoticeConstants.NoticeType.f_ls_start.toString()
                            .equals(dataType)) {
                        LiveStatHelper.INSTANCE.reportLivePushClicked(LoginSessionManager.getInstance().getUid(), followNoticeInfo.getIdolUid());
                    } else if (NoticeConstants.NoticeType.f_jls_start.toString().equals
                            (dataType)) {
                        LiveStatHelper.INSTANCE.reportSystemLivePushClicked(followNoticeInfo.getLid(), followNoticeInfo.getIdolUid(), followNoticeInfo.getMsg());
                    }

                    // 有lid时，根据uid重新获取用户当前的直播信息
                    if (!TextUtils.isEmpty(followNoticeInfo.getLid())) {
                        // The result is observed on the main thread because both actions end in
                        // startFollowNotice, which starts activities. On success the lid is
                        // replaced by the current one or by "", and on error the lid from the
                        // notice is kept.
                        userModel.getUserLiveShowData(followNoticeInfo.getIdolUid())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new LiveShowSuccessAction(this, followNoticeInfo), new LiveShowErrorAction(this, followNoticeInfo));
                    } else {
                        // With no lid there is nothing to refresh, so the notice opens at once.
                        startFollowNotice(followNoticeInfo);
                    }
                }
            } else if (NoticeConstants.NoticeType.s_cat_result.toString()
                    .equals(dataType)) {

                // catStatus is optional; when it is absent, the talentScoutResult extra is not
                // set.
                JsonElement catStatusElem = jsonObject.get("catStatus");
                if (catStatusElem != null) {
                    intent.putExtra("talentScoutResult", catStatusElem.getAsBoolean());
                }
                // When the app is running, NEW_TASK with CLEAR_TOP brings the existing
                // MainActivity forward and clears the activities above it.
                if (MyApplication.getActivityTask().size() > 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                            .FLAG_ACTIVITY_CLEAR_TOP);
                }
                startMainActivity(context, intent);
            }
        } catch (Exception e) {
            // Any parse failure or missing field is logged and the click does nothing. An
            // unrecognized dataType matches no branch and is also ignored.
            Logger.error(TAG, "handle server notification error", e);
        }
    }

    /**
     * Shared by the click handler and the two live-show actions. With no running activities,
     * MainActivity receives the whole notice as an extra. Otherwise an empty lid opens the idol's
     * profile and a non-empty lid opens the live room.
     */
    final void startFollowNotice(FollowNoticeInfo followNoticeInfo) {
        if (MyApplication.getActivityTask().size() == 0) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("dataType", followNoticeInfo.getDataType());
            intent.putExtra("EXTRA_FOLLOW_NOTICE_INFO", followNoticeInfo);
            startMainActivity(context, intent);
        } else {
            if (TextUtils.isEmpty(followNoticeInfo.getLid())) {
                OthersUserInfoActivity.startInNewTask(context, followNoticeInfo.getIdolUid());
            } else {
                WatchLiveActivity.startClearTop(context, WatchLiveInfo.followInfoToWatchLiveInfo(followNoticeInfo),
                        LiveStatHelper.WatchLiveFrom.SYSTEM_NOTICE);
            }
        }
    }

    /**
     * 服务器推送通知内容，sdk收到之后，会弹窗提示
     */
    @Override
    public void onNotificationArrived(Context context, NotificationData notificationData) {
        Logger.info(TAG, "onNotificationArrived " + notificationData.data);
        // A notification is shown only when the user is logged in, not in a valid live session,
        // not anonymous and no activity is visible. In any other case it is dropped silently.
        try {
            // 未登录，忽略服务器的通知
            if (loginModel.isLoggedIn() && !liveModel.isLiveValid() && !Config.INSTANCE.isAnonymous() && !MyApplication.isActivityVisible()) {
                // 获取json对象
                JsonElement jsonElement = jsonParser.parse(notificationData.data).getAsJsonObject
                        ().get("payload");
                // Same payload handling as in onNotificationClicked.
                String notificationInfo = jsonElement instanceof JsonObject ? jsonElement.toString() : jsonElement.getAsString();
                JsonObject jsonObject = jsonParser.parse(notificationInfo).getAsJsonObject();
                String dataType = jsonObject.get("dataType").getAsString();

                String packageName = context.getApplicationInfo().packageName;
                // Tapping the notification sends this package-scoped broadcast with cmd 3, the
                // notification id and the raw data string, unchanged.
                Intent actionIntent = new Intent(packageName + ".YY_NOTIFICATION");
                int mCMD = 3;
                actionIntent.putExtra("cmd", mCMD);
                actionIntent.putExtra("id", notificationData.id);
                actionIntent.putExtra("notification", notificationData.data);
                // Using the current time as the request code gives each notification its own
                // PendingIntent instead of reusing one; FLAG_ONE_SHOT lets it fire once.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System
                        .currentTimeMillis(), actionIntent, PendingIntent.FLAG_ONE_SHOT);

                notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // 构建通知
                Notification notification = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(notificationData.title)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentText(notificationData.content)
                        .setPriority(1)
                        .build();

                // Notification ids come from the hashCode of the id string, so a repeated push
                // with the same id replaces the earlier notification instead of adding a new one.
                if (TextHelper.isSameString(dataType, NoticeConstants.NoticeType.f_ls_start.toString())) {
                    LiveStatHelper.INSTANCE.reportLivePushReceived((long) notificationData.id.hashCode());
                    notificationManager.notify(notificationData.id.hashCode(), notification);
                } // 关注开播通知
                else if (TextHelper.isSameString(dataType, NoticeConstants.NoticeType.f_jls_start.toString())) {

                    FollowNoticeInfo followNoticeInfo = GsonHelper.fromJson(notificationInfo, FollowNoticeInfo.class);
                    LiveStatHelper.INSTANCE.reportSystemLivePushReceived(followNoticeInfo.getLid(), followNoticeInfo.getIdolUid(), followNoticeInfo.getMsg());

                    // 未开播，取通知id的hash值
                    if (TextHelper.isEmpty(followNoticeInfo.getLid())) {
                        notificationManager.notify(notificationData.id.hashCode(), notification);
                    } else { // 已开播，取uid
                        // With a lid, the idol uid cast to int, keeping its low 32 bits, becomes
                        // the notification id. Later start notices for the same idol therefore
                        // replace each other.
                        notificationManager.notify((int) followNoticeInfo.getIdolUid(), notification);
                    }
                }
                // 简短的web标题
                else if (NoticeConstants.NoticeType.s_op_bc.toString()
                        .equals(dataType)) {
                    // A missing opUrl throws here, so neither the report nor the notification
                    // happens.
                    CommonStatHelper.INSTANCE.reportSystemH5PushReceived(notificationData.content, jsonObject.get("opUrl").getAsString());
                    notificationManager.notify(notificationData.id.hashCode(), notification);
                }
                /*成就话题详情 s_op_topic
                * topic 话题id，
                * */
                else if (NoticeConstants.NoticeType.s_op_topic.toString()
                        .equals(dataType)) {
                    CommonStatHelper.INSTANCE.reportSystemTopicPushReceived(notificationData.content, jsonObject.get("topic").getAsString());
                    notificationManager.notify(notificationData.id.hashCode(), notification);
                } else {
                    // All other types are shown with no statistics.
                    notificationManager.notify(notificationData.id.hashCode(), notification);
                }
            }
        } catch (Exception e) {
            // Errors are logged and no notification is shown.
            Logger.error(TAG, "the exception is ", e);
            e.printStackTrace();
        }
    }

    /**
     * Every MainActivity launch in this receiver goes through here, passing the intent with its
     * extras and any flags already set.
     */
    private void startMainActivity(Context context, Intent intent){
        MainActivity.startWithIntent(context, intent);
    }
}
