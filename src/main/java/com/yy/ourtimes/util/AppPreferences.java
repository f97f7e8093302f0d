/*
 * Keeps small app settings and UI flags in Android SharedPreferences, with one static getter and
 * setter pair per key and no state held in the class itself. Each accessor opens its file again on
 * every call and uses one of three stores: a per-account file named after the uid
 * LoginSessionManager reports at that moment, a device-wide file named by PREFS_NAME, or a second
 * fixed file used for splash-ad and theme data. Setters finish with apply(), so later reads in
 * this process see the new value at once while the disk write runs in the background. A missing
 * key makes a getter return the default given in its call, which is how the one-shot flags start
 * out true.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.session.PrefsWrapper.UserPrefs;
import com.yy.ourtimes.model.share.ShareModel;

/**
 * Helper class for share preference operations.
 *
 */
public class AppPreferences {

    /**
     * 当前环境
     */
    private static final String CURRENT_ENVIRONMENT_KEY = "current_environment";

    /**
     * 最近粉丝数量
     */
    private static final String FANS_COUNT_KEY = "fansCount";

    /**
     * 小时光是不是第一次启动
     */
    private static final String IS_FIRST_LAUNCH_KEY = "isFirstLaunch";

    /**
     * 第一次进入主页
     */
    private static final String IS_FIRST_IN_MAIN_KEY = "isFirstInMain";

    /**
     * 用户第一次登陆小时光
     */
    private static final String IS_FIRST_LOGIN_IN_KEY = "isFirstLoginIn";

    /**
     * 开屏广告数据
     */
    private static final String AD_DATA_KEY = "adData";

    /**
     * 第一次显示主播直播引导界面
     */
    private static final String IS_FIRST_HOST_LIVE_KEY = "isFirstHostLive";

    /**
     * 用户第一次看直播
     */
    private static final String IS_FIRST_WATCH_LIVE_KEY = "isFirstWatchLive";

    /**
     * 第一次开始配置直播
     */
    private static final String IS_FIRST_PREPARE_LIVE_KEY = "isFirstPrepareLive";

    /**
     * 最后一次显示的轮播图标题
     */
    private static final String LAST_PREPARE_AD_TITLE_KEY = "lastPrepareAdTitle";

    /**
     * 选中的礼物id
     */
    private static final String SELECTED_GIFT_ID_KEY = "selectedGiftId";

    /**
     * 保存视频质量的枚举值
     */
    private static final String VIDEO_QUALITY_KEY = "videoQuality";

    /**
     * 保存活动红点链接的值
     */
    public static final String SAVE_THEME_INFO_KEY = "saveThemeInfo";

    /**
     *保存专题的链接的key
    */
    public static final String SAVE_THEME_INFO_URL_KEY = "saveThemeInfoUrl";

    /**
     * 保存热门活动页红点url的key
     */
    private static final String RED_POINT_URL_KEY = "redPointUrl";

    /**
     * 保存充值页红点url的key
     */
    private static final String PAY_BANNER_URL_KEY = "payBannerUrl";

    /**
     * 保存最新游戏是否展示“new”
     */
    private static final String NEW_IN_MENU_BUTTON_KEY = "newInMenuButton";

    /**
     * 主播粉丝牌级别图标
     */
    private final static String HOST_RANK_ICON_KEY = "host_rank_icon";

    /**
     * 观众自己的粉丝牌级别图标
     */
    private final static String GUEST_RANK_ICON_KEY = "guest_rank_icon";

    /**
     * 推荐星探tips是否显示过
     */
    private static final String IS_TALENT_SCOUT_TIPS_SHOW_KEY = "isTalentScoutTipsShow";

    /**
     * 开始直播的次数
     */
    private static final String START_LIVE_COUNTER_KEY = "startLiveCounter";


    /**
     * 打赏气泡最后显示时间
     */
    private static final String SHARE_BUBBLE_TIME_KEY = "shareBubbleTime";

    /**
     * 設置打赏气泡最后显示时间
     */
    public static void setShareBubbleTime(Context context, long shareBubbleTime) {
        // The file name is the current uid as text, read on each call. After an account switch the
        // same key points into a different file, so reads fall back to their defaults until that
        // account writes the key.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(SHARE_BUBBLE_TIME_KEY, shareBubbleTime);
        // apply() updates the in-memory map right away and queues the disk write; unlike commit()
        // it returns no success flag.
        editor.apply();
    }

    /**
     * 獲取打赏气泡最后显示时间
     */
    public static long getShareBubbleTime(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns 0 while nothing has been stored for the current uid; the unit is whatever long
        // the caller passed to setShareBubbleTime.
        return preference.getLong(SHARE_BUBBLE_TIME_KEY, 0);
    }


    /**
     * 打赏红点最后显示时间
     */
    private static final String SHARE_RED_POINT_TIME_KEY = "shareRedPointTime";

    /**
     * 設置打赏红点最后显示时间
     */
    public static void setShareRedPointTime(Context context, long shareRedPointTime) {
        // Uses the same per-account file as the bubble time but its own key, so the two timestamps
        // are kept independently.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(SHARE_RED_POINT_TIME_KEY, shareRedPointTime);
        editor.apply();
    }

    /**
     * 獲取打赏红点最后显示时间
     */
    public static long getShareRedPointTime(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns 0 until setShareRedPointTime has run for the current uid.
        return preference.getLong(SHARE_RED_POINT_TIME_KEY, 0);
    }

    /**
     * the key of sharing to wechat moment
     */
    private static final String SHARE_WECHAT_MOMENT_KEY = "shareWeChatMoment";

    /**
     * the key of sharing to wechat
     */
    private static final String SHARE_WECHAT_KEY = "shareWeChat";

    /**
     * the key of sharing to sina
     */
    private static final String SHARE_SINA_KEY = "shareSina";

    /**
     * the key of sharing to QQ
     */
    private static final String SHARE_QQ_KEY = "shareQQ";

    /**
     * the key of sharing to QQZone
     */
    private static final String SHARE_QQ_ZONE_KEY = "shareQQZone";

    /**
     * 設置分享頻道是否開啟
     * 頻道: 5 微信, 200 朋友圈, 7 新浪, 6 QQ, 8 QQ空间
     */
    public static void setShareChannelEnabled(Context context, int channel, boolean enabled) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Channel codes map to keys as 5 to SHARE_WECHAT_KEY, 200 to SHARE_WECHAT_MOMENT_KEY, 7 to
        // SHARE_SINA_KEY, 6 to SHARE_QQ_KEY and 8 to SHARE_QQ_ZONE_KEY; isShareChannelEnabled
        // tests the same codes.
        if (channel == 5) {
            editor.putBoolean(SHARE_WECHAT_KEY, enabled);
        } else if (channel == 200) {
            editor.putBoolean(SHARE_WECHAT_MOMENT_KEY, enabled);
        } else if (channel == 7) {
            editor.putBoolean(SHARE_SINA_KEY, enabled);
        } else if (channel == 6) {
            editor.putBoolean(SHARE_QQ_KEY, enabled);
        } else if (channel == 8) {
            editor.putBoolean(SHARE_QQ_ZONE_KEY, enabled);
        } else {
            // Any other code, for example 3, returns before apply(), so nothing is written and no
            // error is raised.
            return;
        }
        editor.apply();
    }

    /**
     * 獲取分享頻道是否開啟
     * 朋友圈按微信(5)、QQ空间按QQ(6)检查平台是否安装
     */
    public static boolean isShareChannelEnabled(Context context, int channel) {

        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);

        UserPrefs.getUserSource(context);

        // Channel 200 has no install check of its own and asks whether platform 5 is installed.
        // Unlike the other channels, its stored flag defaults to true. Example: with platform 5
        // installed and the key never written, the result is true; with platform 5 missing, the
        // result is false whatever is stored.
        if(channel == 200) {
            boolean isEnabled = false;
            if (ShareModel.isPlatformInstalled(5)) {
                isEnabled = preference.getBoolean(SHARE_WECHAT_MOMENT_KEY, true);
            }
            return isEnabled;
        } else if(channel == 5) {
            boolean isEnabled = false;
            // Channels 5, 7 and 6 each check their own code and default to false, so they stay off
            // until setShareChannelEnabled stores true.
            if (ShareModel.isPlatformInstalled(5)) {
                isEnabled = preference.getBoolean(SHARE_WECHAT_KEY, false);
            }
            return isEnabled;
        } else if(channel == 7) {
            boolean isEnabled = false;
            if (ShareModel.isPlatformInstalled(7)) {
                isEnabled = preference.getBoolean(SHARE_SINA_KEY, false);
            }
            return isEnabled;
        } else if(channel == 6) {
            boolean isEnabled = false;
            if (ShareModel.isPlatformInstalled(6)) {
                isEnabled = preference.getBoolean(SHARE_QQ_KEY, false);
            }
            return isEnabled;
        } else if(channel == 8) {
            boolean isEnabled = false;
            // Channel 8 depends on platform 6 being installed, just as channel 200 depends on
            // platform 5.
            if (ShareModel.isPlatformInstalled(6)) {
                isEnabled = preference.getBoolean(SHARE_QQ_ZONE_KEY, false);
            }
            return isEnabled;
        }
        // An unrecognised code skips both the install check and the stored flag and counts as
        // enabled, while setShareChannelEnabled ignores such codes.
        return true;
    }

    /**
     * 設置熱門活動頁紅點url
     */
    public static void setRedPointUrl(Context context, String redPointUrl) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // putString treats a null url like remove(), so getRedPointUrl then falls back to the
        // empty string.
        editor.putString(RED_POINT_URL_KEY, redPointUrl);
        editor.apply();
    }

    /**
     * 獲取热门活动页红点url
     */
    public static String getRedPointUrl(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // The empty string, not null, means that no url is stored for this account.
        return preference.getString(RED_POINT_URL_KEY, "");
    }

    /**
     * 設置充值页轮播图url
     */
    public static void setPayBannerUrl(Context context, String bannerUrl) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Uses the same per-account storage and the same empty-string default as the red point
        // url.
        editor.putString(PAY_BANNER_URL_KEY, bannerUrl);
        editor.apply();
    }

    /**
     * 获取充值页轮播图url
     */
    public static String getPayBannerUrl(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        return preference.getString(PAY_BANNER_URL_KEY, "");
    }

    /**
     * 設置選中的禮物id
     */
    public static void setSelectedGiftId(Context context, long selectedGiftId) {
        // Kept per account, so each logged-in uid gets back its own last stored id.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(SELECTED_GIFT_ID_KEY, selectedGiftId);
        editor.apply();
    }

    /**
     * 獲取選中的禮物id
     */
    public static long getSelectedGiftId(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns 0 when nothing was stored under this uid, and that result looks the same as an
        // id stored as 0.
        return preference.getLong(SELECTED_GIFT_ID_KEY, 0);
    }

    /**
     * 設置粉丝数量
     */
    public static void setFansCount(Context context, long fanscount) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Overwrites the previous count; no history is kept.
        editor.putLong(FANS_COUNT_KEY, fanscount);
        editor.apply();
    }

    /**
     * 獲取粉丝数量
     */
    public static long getFansCount(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns 0 for an account that never stored a count.
        return preference.getLong(FANS_COUNT_KEY, 0);
    }

    /**
     * 是否已上报激活
     */
    private static final String HAS_REPORT_ACTIVE_KEY = "hasReportActive";

    /**
     * 設置已上报激活
     */
    public static void setHasReportActive(Context context) {
        // Written to the device-wide file, so once set the flag reads true for every account on
        // this install. No method in this class writes it back to false.
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(HAS_REPORT_ACTIVE_KEY, true);
        editor.apply();
    }

    /**
     * 獲取是否已上报激活
     */
    public static boolean getHasReportActive(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        return preference.getBoolean(HAS_REPORT_ACTIVE_KEY, false);
    }

    /**
     * 设置小时光是不是第一次启动
     */
    public static void setIsFirstLaunch(Context context) {
        // Always writes false, so through this class the flag can only move from its default true
        // to false.
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_FIRST_LAUNCH_KEY, false);
        editor.apply();
    }

    /**
     * 获取小时光是不是第一次启动
     */
    public static boolean getIsFirstLaunch(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns true until setIsFirstLaunch has run once on this install, whichever account is
        // active.
        return preference.getBoolean(IS_FIRST_LAUNCH_KEY, true);
    }

    /**
     * 设置是不是第一次进主页
     */
    public static void setIsFirstInMain(Context context,boolean isFirstInMain) {
        // Unlike setIsFirstLaunch, the caller chooses the value here, so this flag can be set back
        // to true.
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_FIRST_IN_MAIN_KEY,isFirstInMain );
        editor.apply();
    }

    /**
     * 获取是不是第一次进主页
     */
    public static boolean getIsFirstInMain(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns true while the key is absent from the device-wide file.
        return preference.getBoolean(IS_FIRST_IN_MAIN_KEY, true);
    }


    /**
     * 设置用户第一次登陆小时光
     */
    public static void setIsFirstLoginIn(Context context,boolean isFirstInMain) {
        // Per account, so each new uid starts out with this flag true. The value passed as
        // isFirstInMain is stored under IS_FIRST_LOGIN_IN_KEY.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_FIRST_LOGIN_IN_KEY,isFirstInMain);
        editor.apply();
    }

    /**
     * 获取用户第一次登陆小时光
     */
    public static boolean getIsFirstLoginIn(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns true until a value is stored for the current uid.
        return preference.getBoolean(IS_FIRST_LOGIN_IN_KEY, true);
    }


    /**
     * 设置是否第一次配置直播
     */
    public static void setIsFirstPrepareLive(Context context) {
        // Writes false only, in the device-wide file, so the flag flips once per install.
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_FIRST_PREPARE_LIVE_KEY, false);
        editor.apply();
    }

    /**
     * 获取是否第一次配置直播
     */
    public static boolean getIsFirstPrepareLive(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns true until setIsFirstPrepareLive has run.
        return preference.getBoolean(IS_FIRST_PREPARE_LIVE_KEY, true);
    }

    /**
     * 设置最后一次配置直播的引导图标题
     */
    public static void setLastPrepareAdTitle(Context context, String adTitle) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Device-wide, so the stored title is shared by all accounts; only the last written title
        // is kept.
        editor.putString(LAST_PREPARE_AD_TITLE_KEY, adTitle);
        editor.apply();
    }

    /**
     * 获取最后一次配置直播的引导图标题
     */
    public static String getLastPrepareAdTitle(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns the empty string when no title has been stored yet.
        return preference.getString(LAST_PREPARE_AD_TITLE_KEY, "");
    }

    /**
     * 设置是否第一次看直播
     */
    public static void setIsFirstWatchLive(Context context) {
        // Writes false only, so the flag moves from true to false once per install.
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_FIRST_WATCH_LIVE_KEY, false);
        editor.apply();
    }

    /**
     * 获取是否第一次看直播
     */
    public static boolean getIsFirstWatchLive(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns true until setIsFirstWatchLive has run.
        return preference.getBoolean(IS_FIRST_WATCH_LIVE_KEY, true);
    }

    /**
     * 设置是否第一次直播指导页
     */
    public static void setIsFirstHostLive(Context context,boolean isFirst) {
        // The caller chooses the value, so unlike the other first-time flags in this file this one
        // can be reset to true.
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_FIRST_HOST_LIVE_KEY, isFirst);
        editor.apply();
    }

    /**
     * 获取是否第一次直播指导页
     */
    public static boolean getIsFirstHostLive(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns true while the key is absent.
        return preference.getBoolean(IS_FIRST_HOST_LIVE_KEY, true);
    }

    /**
     * 设置开屏广告数据
     */
    public static void setAdData(Context context, String adData) {
        // String.valueOf on a literal yields that same text, so this opens the fixed file the
        // theme-info accessors also use, separate from both the per-account file and the
        // PREFS_NAME file.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf("tinytimes"), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(AD_DATA_KEY, adData);
        editor.apply();
    }

    /**
     * 获取开屏广告数据
     */
    public static String getAdData(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf("tinytimes"), Context.MODE_PRIVATE);
        // Returns the empty string when nothing is stored; the format of the text is set by
        // whoever calls setAdData.
        return preference.getString(AD_DATA_KEY,"");
    }

    /**
     * 设置的String
     */
    public static void setStringPreference(Context context, String stringPreference,String key) {
        // A general string store in the per-account file. Caller keys share that namespace with
        // the constants above, so a key equal to the text of FANS_COUNT_KEY would replace that
        // long with a string, and getFansCount would then throw ClassCastException.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, stringPreference);
        editor.apply();
    }

    /**
     * 获取String
     */
    public static String getStringPreference(Context context,String key) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns the empty string for any key that is missing.
        return preference.getString(key, "");
    }

    /**
     * 获取星探引导提示是否显示过
     */
    public static boolean getIsTalentScoutTipsShow(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns true for an account that never stored this flag.
        return preference.getBoolean(IS_TALENT_SCOUT_TIPS_SHOW_KEY, true);
    }

    /**
     * 设置星探引导提示显示过的标记
     */
    public static void setIsTalentScoutTipsShow(Context context,boolean isTalentScoutTipsShow) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_TALENT_SCOUT_TIPS_SHOW_KEY, isTalentScoutTipsShow);
        editor.apply();
    }

    /**
     * 获取开始直播的次数
     */
    public static int getStartLiveCounter(Context context) {
        // Returns 0 for an account that has not stored a count yet.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        return preference.getInt(START_LIVE_COUNTER_KEY, 0);
    }


    /**
     * 设置开始直播的次数
     */
    public static void setStartLiveCounter(Context context,int counter) {
        // Stores the caller's number as given. Nothing here increments it, so counting one more
        // start takes getStartLiveCounter followed by setStartLiveCounter with the value plus one.
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(START_LIVE_COUNTER_KEY, counter);
        editor.apply();
    }

    /**
     * the key of is need show red point for rookie state.
     * show red point when enable and false when is clicked
     */
    private static final String IS_ROOKIE_RED_POINT_ENABLED_KEY = "isRookieRedPointEnabled";

    /**
     * 获取老带新红点状态
     */
    public static boolean getIsRookieRedPointEnabled(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Defaults to true, so the flag is on for any uid that never wrote it.
        return preference.getBoolean(IS_ROOKIE_RED_POINT_ENABLED_KEY, true);
    }

    /**
     * 设老带新红点状态
     */
    public static void setIsRookieRedPointEnabled(Context context,boolean isRookieRedPointEnabled) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_ROOKIE_RED_POINT_ENABLED_KEY, isRookieRedPointEnabled);
        editor.apply();
    }

    /**
     * the key of is need show animation for rookie state.
     * show red point when enable and false when is showed
     */
    private static final String IS_ROOKIE_STATE_CHANGED_KEY = "isRookieStateChanged";

    /**
     * 获取老带新状态是否改变
     */
    public static boolean getIsRookieStateChanged(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Defaults to true, like the rookie red point flag, so a new account reads it as changed.
        return preference.getBoolean(IS_ROOKIE_STATE_CHANGED_KEY, true);
    }

    /**
     * 设置老带新状态是否改变
     */
    public static void setIsRookieStateChanged(Context context,boolean isRookieStateChanged) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_ROOKIE_STATE_CHANGED_KEY, isRookieStateChanged);
        editor.apply();
    }

    /**
     * the key of is need show red point for look friends state.
     * show red point when enable and false when is clicked
     */
    private static final String IS_LOOK_FRIENDS_RED_POINT_ENABLED_KEY = "isLookFriendsRedPointEnabled";

    /**
     * 获取设置“看看好基友”红点状态
     */
    public static boolean getIsLookFriendsRedPointEnabled(Context context) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        // Returns true until this account stores false.
        return preference.getBoolean(IS_LOOK_FRIENDS_RED_POINT_ENABLED_KEY, true);
    }


    /**
     * 设置设置“看看好基友”红点状态
     */
    public static void setIsLookFriendsRedPointEnabled(Context context,boolean isLookFriendsRedPointEnabled) {
        SharedPreferences preference = context.getSharedPreferences(
                String.valueOf(LoginSessionManager.getInstance().getUid()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(IS_LOOK_FRIENDS_RED_POINT_ENABLED_KEY, isLookFriendsRedPointEnabled);
        editor.apply();
    }

    /**
     * 流畅视频
     */
    public static final int VIDEO_QUALITY_SMOOTH = 1;

    /**
     * 高清视频, 默认
     */
    public static final int VIDEO_QUALITY_DEFAULT = 3;

    /**
     * 设置视频质量
     */
    public static void setVideoQuality(Context context,int videoQuality) {
        // Any value other than VIDEO_QUALITY_SMOOTH is stored as VIDEO_QUALITY_DEFAULT. For
        // example, 2 or 5 becomes 3 and 1 stays 1, so this setter can only write 1 or 3.
        if (videoQuality != VIDEO_QUALITY_SMOOTH) {
            videoQuality = VIDEO_QUALITY_DEFAULT;
        }
        SharedPreferences preference = context.getSharedPreferences(
                "OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(VIDEO_QUALITY_KEY, videoQuality);
        editor.apply();
    }


    /**
     * 获取视频质量
     */
    public static int getVideoQuality(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("OurTimesSharePreference",
                Context.MODE_PRIVATE);
        // The stored int is returned without checking. An untouched key gives 3, and because
        // setVideoQuality writes only 1 or 3, those are the only values this class ever produces.
        int videoQuality = sharedPreferences.getInt(VIDEO_QUALITY_KEY, VIDEO_QUALITY_DEFAULT);
        return videoQuality;
    }

    /* ***************** 活动专用 保存红点和链接信息  **************************************/

    /**
     * 保存红点
     *
     * @param info 保存红点信息
     */
    public static void setSaveThemeInfo(Context context, String info) {
        // Uses the same fixed file as the splash-ad data, so theme info is shared by all accounts
        // on the device.
        SharedPreferences preferences = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(SAVE_THEME_INFO_KEY, info);
        edit.apply();
    }

    /**
     * 获取保存的红点
     *
     * @return 保存红点信息
     */
    public static String getSaveThemeInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
        // Returns the empty string when no theme info has been saved.
        return preferences.getString(SAVE_THEME_INFO_KEY, "");
    }


    /**
     * 保存专题链接
     *
     * @param url 保存专题链接
     */
    public static void setSaveThemeInfoUrl(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Overwrites any earlier url; only the latest one is kept.
        edit.putString(SAVE_THEME_INFO_URL_KEY, url);
        edit.apply();
    }
    /**
     * 获取专题链接
     */
    public static String getSaveThemeInfoUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tinytimes", Context.MODE_PRIVATE);
        // Returns the empty string when no url has been saved.
        return preferences.getString(SAVE_THEME_INFO_URL_KEY, "");
    }
    /* ***************** 活动专用 保存红点和链接信息  **************************************/

    /**
     * 获取首页游戏区New显示标志
     */
    public static boolean getIsNewInMenuButton(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns true until setNewInMenuButton stores false; the value is device-wide.
        return preferences.getBoolean(NEW_IN_MENU_BUTTON_KEY, true);
    }

    /**
     * 设置首页游戏区New显示标志
     *
     * @param isNew 是否显示
     */
    public static void setNewInMenuButton(Context context, boolean isNew) {
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(NEW_IN_MENU_BUTTON_KEY, isNew);
        edit.apply();
    }


    /**
     * 设置当前主播的级别图标
     */
    public static void setHostRankIcon(Context context, String rankIcon) {
        // Stored in the device-wide file, not per account, so it holds the last value written by
        // whichever account was active.
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HOST_RANK_ICON_KEY,rankIcon);
        editor.apply();
    }

    /**
     * 设置当前用户自己的粉丝等级图标
     */
    public static void setGuestRankIcon(Context context, String rankIcon) {
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GUEST_RANK_ICON_KEY,rankIcon);
        editor.apply();
    }

    /**
     * 获取当前主播的级别图标
     */
    public static String getHostRankIcon(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        // Returns the empty string when no icon has been stored.
        return preferences.getString(HOST_RANK_ICON_KEY,"");
    }

    /**
     * 获取当前用户自己的粉丝级别图标
     */
    public static String getGuestRankIcon(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        // Returns the empty string when no icon has been stored, and this value is shared across
        // accounts like the host icon.
        return preferences.getString(GUEST_RANK_ICON_KEY,"");
    }

    /**
     * The whole list is kept as one string under this key; how the entries are encoded is left to
     * the callers of setLocalFollowedHostList.
     */
    private static final String LOCAL_FOLLOWED_HOST_LIST_KEY = "local_followed_host_list";

    /**
     * @return 本地新添加的偶像uid
     */
    public static String getLocalFollowedHostList(Context context) {
        SharedPreferences userSp = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        // Returns the empty string when no list has been saved on this device.
        return userSp.getString(LOCAL_FOLLOWED_HOST_LIST_KEY, "");
    }

    /**
     * Replaces the entire stored string. To add one entry, read it with getLocalFollowedHostList
     * first and write back the joined result.
     */
    public static void setLocalFollowedHostList(Context context, String localFollowedListStr) {
        SharedPreferences spref = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        editor.putString(LOCAL_FOLLOWED_HOST_LIST_KEY, localFollowedListStr);
        editor.apply();
    }


    /**
     * Device-wide, so this flag turns false for every account once any account on this install
     * calls the setter.
     */
    private static final String IS_DEVICE_FIRST_RECEIVE_ROOKIE_GIFT_KEY = "IsDeviceFirstReceiveRookieGift";

    public static void setIsDeviceFirstReceiveRookieGift(Context context) {

        SharedPreferences spref = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        // Writes false only; no method in this class sets the flag back to true.
        editor.putBoolean(IS_DEVICE_FIRST_RECEIVE_ROOKIE_GIFT_KEY, false);
        editor.apply();

    }

    public static boolean getIsDeviceFirstReceiveRookieGift(Context context) {

        SharedPreferences spref = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        // Returns true until setIsDeviceFirstReceiveRookieGift has run on this install.
        return spref.getBoolean(IS_DEVICE_FIRST_RECEIVE_ROOKIE_GIFT_KEY, true);
    }


    /**
     * Kept separate from the receive flag, so sending and receiving each switch off on their own.
     */
    private static final String IS_DEVICE_FIRST_SEND_ROOKIE_GIFT_KEY = "IsDeviceFirstSendRookieGift";

    public static void setIsDeviceFirstSendRookieGift(Context context) {

        SharedPreferences spref = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        editor.putBoolean(IS_DEVICE_FIRST_SEND_ROOKIE_GIFT_KEY, false);
        editor.apply();

    }

    public static boolean getIsDeviceFirstSendRookieGift(Context context) {

        SharedPreferences spref = context.getSharedPreferences("OurTimesSharePreference",Context.MODE_PRIVATE);
        // Returns true until setIsDeviceFirstSendRookieGift has run on this install.
        return spref.getBoolean(IS_DEVICE_FIRST_SEND_ROOKIE_GIFT_KEY, true);
    }



    /**
     * 彩蛋时是否显示红点
     */
    private static final String IS_SHOW_HOST_EGG_RED_POINT_KEY = "isShowHostEggRedPoint";

    /**
     * 主播彩蛋是否显示过
     */
    public static boolean getIsShowHostEggRedPoint(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns true until setIsShowHostEggRedPoint runs; that setter takes no value and always
        // writes false.
        return preferences.getBoolean(IS_SHOW_HOST_EGG_RED_POINT_KEY, true);
    }

    /**
     * 标记彩蛋是否显示过
     */
    public static void setIsShowHostEggRedPoint(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_HOST_EGG_RED_POINT_KEY, false);
        editor.apply();
    }

    /**
     * The count and the date are separate keys, both 0 when unset, and this class keeps no link
     * between them, so keeping them consistent is up to the caller.
     */
    public static int getShowFollowTipCount(Context context){
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        return preferences.getInt(SHOW_FOLLOW_TIP_COUNT,0);
    }

    public static long getShowFollowTipDate(Context context){
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        // Returns whatever long was stored by setShowFollowTipDate, or 0 if nothing has been
        // stored.
        return preferences.getLong(SHOW_FOLLOW_TIP_DATE,0);
    }

    public static void setShowFollowTipCount(Context context,int count){
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SHOW_FOLLOW_TIP_COUNT,count);
        editor.apply();
    }

    public static void setShowFollowTipDate(Context context,long date){
        SharedPreferences preferences = context.getSharedPreferences("OurTimesSharePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(SHOW_FOLLOW_TIP_DATE,date);
        editor.apply();
    }


    /**
     * Declared after the methods that read it; a static final String can be used anywhere in the
     * class, so this order still compiles.
     */
    private static final String SHOW_FOLLOW_TIP_COUNT = "showFollowTipCount";
    private static final String SHOW_FOLLOW_TIP_DATE = "showFollowTipDate";

    private static final String LOG_TAG = "SharePreferenceUtil";
    /**
     * Holds the same text as the literal file name used by the other device-wide accessors, so
     * they and the methods using this constant share one file. Changing only this constant would
     * split them into two files.
     */
    private static final String PREFS_NAME = "OurTimesSharePreference";

    private static final String THEME_START_OR_END_KEY = "themeStartOrEnd";
    private static final String THEME_ANK_KEY = "themeAnk";

    //显示图集是否有更新的红点
    private static final String SHOW_UPLOAD_IMAGE_RED_POINT = "ShowUploadImageRedPoint";



    /**
     * Device-wide, like the other PREFS_NAME values, so the flag does not follow account switches.
     */
    public static void setShowUploadImageRedPoint(Context context, boolean isShow) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOW_UPLOAD_IMAGE_RED_POINT, isShow);
        editor.apply();
    }


    public static boolean getShowUploadImageRedPoint(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the flag is on until setShowUploadImageRedPoint(context, false) has
        // run.
        return preferences.getBoolean(SHOW_UPLOAD_IMAGE_RED_POINT, true);
    }


}
